package com.jalnovia.business.data.model;

/**
 * 多线程下载中一个线程的进度：下载地址、线程号和已下载的长度
 */
public class Info {

	private String path;// 下载地址
	private int thid;// 线程号
	private int done;// 已下载长度

	public Info(String path, int thid, int done) {
		this.path = path;
		this.thid = thid;
		this.done = done;
	}

	public String getPath() {
		return path;
	}

	public int getThid() {
		return thid;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}
}

/*
 * Serializable bean describing a photo request: camera choice, callback name, cut and compress
 * flags, scaling values and final pixel size. It holds values with plain getters and setters only
 * and checks none of them.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

public class TakePhotoData implements Serializable{
 
	/**
	 * A fixed UID keeps serialized instances compatible when members are added or reordered.
	 */
	private static final long serialVersionUID = 6850647126014487945L;


	/**
	 * device : 拍照设备：0-前置，1-后置
	 */
	private String device;
	/**
	 * callback : js回调函数名
	 */
	private String callback;
	/**
	 * cut : 是否需要裁剪（ Y、N）
	 */
	private String cut;
	/**
	 * scalex : x方向压缩
	 */
	private int scalex;
	/**
	 * scaley : y方向压缩
	 */
	private int scaley;
	/**
	 * pixelx : 最终图片x尺寸
	 */
	private int pixelx;
	/**
	 * pixely : 最终图片y尺寸
	 */
	private int pixely;
	
	/**
	 * String values are kept exactly as given; comparing them with the codes noted in the field
	 * comments is left to callers.
	 */
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public String getCallback() {
		return callback;
	}
	public void setCallback(String callback) {
		this.callback = callback;
	}
	public String getCut() {
		return cut;
	}
	public void setCut(String cut) {
		this.cut = cut;
	}
	/**
	 * The int fields default to 0 when never set.
	 */
	public int getScalex() {
		return scalex;
	}
	public void setScalex(int scalex) {
		this.scalex = scalex;
	}
	public int getScaley() {
		return scaley;
	}
	public void setScaley(int scaley) {
		this.scaley = scaley;
	}
	public int getPixelx() {
		return pixelx;
	}
	public void setPixelx(int pixelx) {
		this.pixelx = pixelx;
	}
	public int getPixely() {
		return pixely;
	}
	public void setPixely(int pixely) {
		this.pixely = pixely;
	}
	/**
	 * compress : 图片压缩标示（ Y、N）
	 */
	private String compress;
	/**
	 * Declared after the other accessors, but default serialization matches fields by name, so its
	 * position makes no difference.
	 */
	public String getCompress() {
		return compress;
	}
	public void setCompress(String compress) {
		this.compress = compress;
	}


	
}

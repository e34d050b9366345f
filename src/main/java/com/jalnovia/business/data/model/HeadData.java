package com.jalnovia.business.data.model;

/**
 * 服务器返回的包头。结果码可能在 resultCode 或 resultcode 下，调用者先取 resultCode，为空时再取
 * resultcode。
 */
public class HeadData {

	private String resultCode;
	private String resultcode;
	private String errormsg;// action请求的结果中有错误时，给予的描述的错误信息

	public String getResultCode() {
		return resultCode;
	}

	public String getResultcode() {
		return resultcode;
	}

	public String getErrormsg() {
		return errormsg;
	}
}

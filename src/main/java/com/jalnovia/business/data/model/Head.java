package com.jalnovia.business.data.model;

/**
 * 请求报文的包头，由 Gson 按字段名 action、resultCode、errorMsg 输出
 */
public class Head {

	private String action;// 请求的 action
	private String resultCode;
	private String errorMsg;

	public void setAction(String action) {
		this.action = action;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}

/*
 * Serializable base holding a response's action, error message and result code, with two spellings
 * of the error message and the result code kept in separate fields.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 所有json对应的实体类的父类
 */
public class CommData implements Serializable {
	private static final long serialVersionUID = 1L;

	private String action;
	private String errormsg;
	private Integer resultcode;
	private String errorMsg;
	private int resultCode;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public Integer getResultcode() {
		return resultcode;
	}

	public void setResultcode(Integer resultcode) {
		this.resultcode = resultcode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public Integer getResultCode() {
		return resultCode;
	}

	/**
	 * Unboxes into the int field, so passing null throws NullPointerException; getResultCode boxes
	 * it back and starts at 0.
	 */
	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

}

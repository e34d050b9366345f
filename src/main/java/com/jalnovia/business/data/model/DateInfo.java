package com.jalnovia.business.data.model;

/**
 * 购物车、订单请求的 data 部分；只输出设置过的字段
 */
public class DateInfo {

	private String userId;// 用户ID
	private String optType;// 操作类型
	private String orderType;// 订单类型
	private String orderArea;// 收货地区
	private String orderStreet;// 收货街道
	private String addrId;// 收货地址ID
	private String invCompany;// 发票抬头
	private String invType;// 发票类型
	private String invItemCode;// 发票内容
	private String isOpen;// 是否开发票
	private String remark;// 备注
	private String payType;// 支付方式

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setOrderArea(String orderArea) {
		this.orderArea = orderArea;
	}

	public void setOrderStreet(String orderStreet) {
		this.orderStreet = orderStreet;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public void setInvCompany(String invCompany) {
		this.invCompany = invCompany;
	}

	public void setInvType(String invType) {
		this.invType = invType;
	}

	public void setInvItemCode(String invItemCode) {
		this.invItemCode = invItemCode;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setpayType(String payType) {
		this.payType = payType;
	}
}

package com.jalnovia.business.requst;

/**
 * 商家信息纠错请求，由 Gson 转成 JSON 发送
 */
public class ConvenienceInfoErrorReq {

	private String userId;
	private String udid;
	private String cityId;
	private String bId;// 商家ID
	private String content;// 纠错内容

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setbId(String bId) {
		this.bId = bId;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

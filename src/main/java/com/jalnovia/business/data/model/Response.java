package com.jalnovia.business.data.model;

/**
 * 购物车、订单请求的报文：head 和 body，由 Gson 转成 JSON 发送
 */
public class Response {

	private Head head;
	private Body body;

	public void setHead(Head head) {
		this.head = head;
	}

	public void setBody(Body body) {
		this.body = body;
	}
}

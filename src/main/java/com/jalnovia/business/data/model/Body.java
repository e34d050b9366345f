package com.jalnovia.business.data.model;

import java.util.List;

/**
 * 请求报文的包体：业务数据 data、手机统计信息 datastatic 和列表 list
 */
public class Body {

	private DateInfo data;
	private PhoneItemInfo datastatic;
	private List list;

	public void setData(DateInfo data) {
		this.data = data;
	}

	public void setDatastatic(PhoneItemInfo datastatic) {
		this.datastatic = datastatic;
	}

	public void setList(List list) {
		this.list = list;
	}
}

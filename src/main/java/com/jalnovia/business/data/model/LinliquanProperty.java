package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 邻里圈帖子的一条属性（如价格、成色），随帖子以 JSON 数组 propertyList 发送，按同样的字段名读回
 */
public class LinliquanProperty implements Serializable {

	private static final long serialVersionUID = 1L;
	private String propertyKey;// 属性名
	private String propertyValue;// 属性值

	public LinliquanProperty(String propertyKey, String propertyValue) {
		this.propertyKey = propertyKey;
		this.propertyValue = propertyValue;
	}

	public String getPropertyKey() {
		return propertyKey;
	}

	public String getPropertyValue() {
		return propertyValue;
	}
}

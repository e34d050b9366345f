/*
 * Wraps a single PhoneItemInfo value, held in a package-private field with a getter and a setter,
 * so it can be serialized.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * @ClassName: PhoneInfo
 * @Description: 首页统计数据实体类
 */
public class PhoneInfo implements Serializable {

	/**
	 * Changing this value makes data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	PhoneItemInfo datastatic;

	public PhoneItemInfo getDatastatic() {
		return datastatic;
	}

	public void setDatastatic(PhoneItemInfo datastatic) {
		this.datastatic = datastatic;
	}
}

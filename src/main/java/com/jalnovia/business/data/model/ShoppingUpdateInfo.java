/*
 * Serializable wrapper around one SubDataInfo, reachable through getSubData and setSubData; it is
 * null until set.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

public class ShoppingUpdateInfo implements Serializable  {
	 
	private static final long serialVersionUID = 1L;

	private SubDataInfo subData;

	public SubDataInfo getSubData() {
		return subData;
	}

	public void setSubData(SubDataInfo subData) {
		this.subData = subData;
	}
}

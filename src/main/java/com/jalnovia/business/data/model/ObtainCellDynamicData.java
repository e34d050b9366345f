package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 小区动态
 */
public class ObtainCellDynamicData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dynamicTitle;// 动态标题
	private String itemId;// 条目ID
	private String itemTitle;// 条目标题
	private String itemContent;// 条目内容
	private String dynamicUrl;// 详情地址

	public String getDynamicTitle() {
		return dynamicTitle;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getItemContent() {
		return itemContent;
	}

	public String getDynamicUrl() {
		return dynamicUrl;
	}
}

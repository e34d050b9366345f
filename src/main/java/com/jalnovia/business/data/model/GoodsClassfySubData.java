package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 商品一级分类
 */
public class GoodsClassfySubData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String firstClassify;// 一级分类编码
	private String firstName;// 一级分类名称

	public String getFirstName() {
		return firstName;
	}

	public void setFirstClassify(String firstClassify) {
		this.firstClassify = firstClassify;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
}

package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 商品二级分类
 */
public class GoodsClassfySubList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String secondClassify;// 二级分类编码
	private String secondName;// 二级分类名称

	public String getSecondClassify() {
		return secondClassify;
	}

	public String getSecondName() {
		return secondName;
	}
}

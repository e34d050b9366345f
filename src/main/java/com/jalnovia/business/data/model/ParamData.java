package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 区块列表项的参数：图片、类型和排序
 */
public class ParamData implements Serializable {

	private static final long serialVersionUID = 1L;
	public String scImg;// 图片地址
	public String scType;// 类型
	public String srSort;// 排序
}

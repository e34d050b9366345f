package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 邻里圈帖子列表项（LinliquanItemResp 的 detailList 元素）
 */
public class LinliquanItemInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}

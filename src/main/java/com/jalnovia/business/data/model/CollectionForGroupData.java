package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 收藏的团购
 */
public class CollectionForGroupData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String businessId;// 商家ID
	private String dealId;// 团购ID
	private String title;// 标题
	private String description;// 描述
	private String listPrice;// 原价
	private String currentPrice;// 团购价
	private String purchaseCount;// 已购人数
	private String sImageUrl;// 小图地址

	public String getBusinessId() {
		return businessId;
	}

	public String getDealId() {
		return dealId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getListPrice() {
		return listPrice;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public String getPurchaseCount() {
		return purchaseCount;
	}

	public String getsImageUrl() {
		return sImageUrl;
	}
}

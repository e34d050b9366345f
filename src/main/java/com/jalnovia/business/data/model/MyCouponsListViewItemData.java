package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 我的优惠券列表项
 */
public class MyCouponsListViewItemData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String couponName;// 优惠券名称
	private String couponMoney;// 金额
	private String orderLimit;// 使用条件（订单满多少）
	private String endTime;// 有效期至
	private String publishKey;// 发行方ID
	private String publishName;// 发行方名称
	private String publishType;// 发行类型
	private String publishTypeName;// 发行类型名称

	public String getCouponName() {
		return couponName;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public String getOrderLimit() {
		return orderLimit;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPublishKey() {
		return publishKey;
	}

	public String getPublishName() {
		return publishName;
	}

	public String getPublishType() {
		return publishType;
	}

	public String getPublishTypeName() {
		return publishTypeName;
	}
}

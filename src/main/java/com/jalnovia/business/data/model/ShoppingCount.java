package com.jalnovia.business.data.model;

/**
 * 购物车中的商品数量
 */
public class ShoppingCount {

	private String goodsCount;// 商品数量

	public String getGoodsCount() {
		return goodsCount;
	}
}

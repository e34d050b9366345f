package com.jalnovia.business.data.model;

/**
 * 区块信息：blockStyle 决定区块用哪种视图显示
 */
public class BlockData {

	public String blockStyle;// 区块样式

	public BlockData() {
	}
}

package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 抄表明细的汇总部分（MeterReadDetailInfo.subData）
 */
public class MeterReadDetailSubData implements Serializable {

	private static final long serialVersionUID = 1L;
}

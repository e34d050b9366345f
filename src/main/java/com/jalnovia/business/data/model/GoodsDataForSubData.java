/*
 * Wraps one GoodsSubData together with an untyped subList value. Only subData has accessors.
 * toString prints both through their own toString, showing null for either when it is unset.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 功能描述 : 商品数据包装类
 */
public class GoodsDataForSubData implements Serializable {

    private static final long serialVersionUID = 5239641542739095325L;

    private Object subList;
    private GoodsSubData subData;

    public GoodsSubData getSubData() {
        return subData;
    }

    public void setSubData(GoodsSubData subData) {
        this.subData = subData;
    }

    @Override
    public String toString() {
        return "GoodsDataForSubData [subList=" + subList + ", subData=" + subData + "]";
    }


}

package com.jalnovia.business.impl;

/**
 * 定位
 */
public interface LocateLisenter {
    /**
     * 获取城市名称
     */
    public void setGetCityname(String cityname);


}

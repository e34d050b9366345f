/*
 * Callback that receives a located position's longitude, latitude and address text.
 */
package com.jalnovia.business.impl;

/**
 * 定位
 */
public interface LonLatListener {

    public void setLonLatInfo(double longitude,double latitude,String address);
}

package com.jalnovia.business;

import android.app.Application;

import com.baidu.navi.location.BDLocation;
import com.baidu.navi.location.BDLocationListener;
import com.baidu.navi.location.LocationClient;
import com.jalnovia.business.impl.LonLatListener;
import com.jalnovia.statisticsservice.AIClickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：小区名称、购物车商品数和定位结果
 */
public class TCApplication extends Application implements BDLocationListener {

    private String commName;
    private String goodsCount;
    private double latitude;
    private double longitude;
    private LonLatListener latListener;
    private LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        AIClickAgent.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);
    }

    /**
     * 开始定位
     */
    public void setLocate() {
        locationClient.start();
    }

    /**
     * 停止定位
     */
    public void setUnLocate() {
        locationClient.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (latListener != null) {
            latListener.setLonLatInfo(longitude, latitude, location.getAddrStr());
        }
    }

    public void setLatListener(LonLatListener latListener) {
        this.latListener = latListener;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCommName() {
        return commName;
    }

    public void setCommName(String commName) {
        this.commName = commName;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }
}

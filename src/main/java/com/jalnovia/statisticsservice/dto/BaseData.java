package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;

/**
 * Plain serializable holder for the device and app fields sent with every record; subclasses add
 * page or click fields. No field is validated here, so any may be null.
 */
public class BaseData implements Serializable{

    /**
     * Fixed at 1 so serialized copies stay readable; change it when the field set changes
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;
    private String appVersion;//版本
    private String cellId;//网络小区id
    private String imei;//设备id
    private String ip;//终端ip
    private String sysModel;//设备型号
    private String tel;//手机号码
    private String type;//设备系统

    public String getAppVersion() {
        return appVersion;
    }
    public String getCellId() {
        return cellId;
    }
    public String getImei() {
        return imei;
    }
    public String getIp() {
        return ip;
    }
    public String getSysModel() {
        return sysModel;
    }
    public String getTel() {
        return tel;
    }
    public String getType() {
        return type;
    }
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    public void setCellId(String cellId) {
        this.cellId = cellId;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public void setSysModel(String sysModel) {
        this.sysModel = sysModel;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
    public void setType(String type) {
        this.type = type;
    }
    @Override
    public String toString() {
        // The output holds the phone number and IMEI, so anything logging it logs those too.
        return "BaseData [tel=" + tel + ", ip=" + ip + ", imei=" + imei
                + ", type=" + type + ", cellId=" + cellId + ", appVersion="
                + appVersion + ", sysModel=" + sysModel + "]";
    }



}

package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;

/**
 * Lowercase class name. The fields have package access, so code in this package can bypass the
 * setters.
 */
public class config implements Serializable{

    private static final long serialVersionUID = 1L;
    String configCode;//	配置编码
    String configInfo;//	配置详细内容
    String configTime;

    public String getConfigCode() {
        return configCode;
    }
    public String getConfigInfo() {
        return configInfo;
    }
    public String getConfigTime() {
        return configTime;
    }
    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }
    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }
    public void setConfigTime(String configTime) {
        this.configTime = configTime;
    }
    @Override
    public String toString() {
        return "config [configCode=" + configCode + ", configInfo="
                + configInfo + ", configTime=" + configTime + "]";
    }


}

package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;

/**
 * One parameter of an event or page record: the key and value passed by the caller, the event type
 * and the page id it belongs to.
 */
public class PageClickEntry implements Serializable {

    private static final long serialVersionUID = 1L;
    private String actionId;//参数记录ID
    private String paramId;//所属页面ID
    private String paramName;//参数名
    private String paramType;//事件类型
    private String paramValue;//参数值

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
    public void setParamId(String paramId) {
        this.paramId = paramId;
    }
    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
    public void setParamType(String paramType) {
        this.paramType = paramType;
    }
    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

}

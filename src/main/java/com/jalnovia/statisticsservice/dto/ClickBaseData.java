package com.jalnovia.statisticsservice.dto;

/**
 * A click event record: the device and app fields of BaseData plus the operation.
 */
public class ClickBaseData extends BaseData {

    private static final long serialVersionUID = 1L;

    private String operId;//操作ID
    private String operName;//操作名称（事件ID）
    private String operTime;//操作时间

    public void setOperId(String operId) {
        this.operId = operId;
    }
    public void setOperName(String operName) {
        this.operName = operName;
    }
    public void setOperTime(String operTime) {
        this.operTime = operTime;
    }

}

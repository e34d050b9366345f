package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One click event: the device and operation data plus its parameter entries. subList is raw and
 * may be empty.
 */
public class SenEventData implements GroupEntity,Serializable{

    private static final long serialVersionUID = 1L;
    private ClickBaseData subData;
    private List subList;

    public ClickBaseData getSubData() {
        return subData;
    }
    public List getSubList() {
        return subList;
    }
    public void setSubData(ClickBaseData subData) {
        this.subData = subData;
    }
    public void setSubList(List subList) {
        this.subList = subList;
    }
    @Override
    public String toString() {
        return "SenEventData [subData=" + subData + ", subList=" + subList
                + "]";
    }



}

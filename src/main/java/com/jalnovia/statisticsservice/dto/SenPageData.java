package com.jalnovia.statisticsservice.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One page record plus its entries. Its toString label reads "SenData".
 */
public class SenPageData implements GroupEntity,Serializable{

    private static final long serialVersionUID = 1L;
    private PageData subData;
    private List subList;

    public PageData getSubData() {
        return subData;
    }
    public List getSubList() {
        return subList;
    }
    public void setSubData(PageData subData) {
        this.subData = subData;
    }
    public void setSubList(List subList) {
        this.subList = subList;
    }
    @Override
    public String toString() {
        return "SenData [subData=" + subData + ", subList=" + subList + "]";
    }



}

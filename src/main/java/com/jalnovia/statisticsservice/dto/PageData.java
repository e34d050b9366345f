package com.jalnovia.statisticsservice.dto;

/**
 * A page visit record. All times are kept as Strings, and nothing here derives stopTime from
 * enterTime and leaveTime, so the caller must keep them consistent.
 */
public class PageData extends BaseData {

    private static final long serialVersionUID = 1L;

    private String enterTime;//进入页面时间
    private String leaveTime;//离开页面时间
    private String pageId;//页面ID
    private String pageName;//页面名称
    private String stopTime;//停留时间

    public String getEnterTime() {
        return enterTime;
    }
    public String getLeaveTime() {
        return leaveTime;
    }
    public String getPageId() {
        return pageId;
    }
    public String getPageName() {
        return pageName;
    }
    public String getStopTime() {
        return stopTime;
    }
    public void setEnterTime(String enterTime) {
        this.enterTime = enterTime;
    }
    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
    @Override
    public String toString() {
        // Leaves out the inherited BaseData fields.
        return "PageData [pageName=" + pageName + ", stopTime=" + stopTime
                + ", enterTime=" + enterTime + ", leaveTime=" + leaveTime
                + ", pageId=" + pageId + "]";
    }



}

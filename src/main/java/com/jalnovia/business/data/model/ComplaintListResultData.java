package com.jalnovia.business.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述 : 投诉列表结果集合Bean类
 */
public final class ComplaintListResultData implements Serializable {

    /**
     * This fixed UID keeps serialized instances compatible while the field set changes. Change it
     * only when old serialized data should be rejected.
     */
    private static final long serialVersionUID = -2801906891027457316L;

    /**
     * 投诉ID（编号）
     */
    public String id;
    /**
     * 投诉时间，格式化
     */
    public String complaintTime;
    /**
     * 是否派发（0：未派发 1：已派发）
     */
    public String state;
    /**
     * 投诉内容
     */
    public String complainContent;
    /**
     * 投诉处理结果名
     */
    public String stateName;
    /**
     * 投诉上门时间（预约上门时间）,格式化
     */
    public String dealTime;
    /**
     * 处理结果
     */
    public String dealRes;
    /**
     * 回访评分（1~5)
     */
    public String visitScore;
    /**
     * 回访内容
     */
    public String visitContent;
    /**
     * 回访时间
     */
    public String visitTime;
    /**
     * 佐证图片1
     */
    public String complainPic1;
    /**
     * 佐证图片2
     */
    public String complainPic2;
    /**
     * 投诉类型(0101:物业公司;0102:物业人员;0103：小区环境;0104：公共设施设备;0105：其他)
     */
    public String complainTypeCode;
    /**
     * 投诉类型名称
     */
    public String complainTypeName;
    /**
     * 图片URL集合
     */
    public List<PictureUrl> pictureUrlList;

    /**
     * All fields start null, including pictureUrlList. Callers should check for null before
     * reading the list or its elements.
     */
    public ComplaintListResultData() {
    }

    /**
     * 获取投诉ID（编号）
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * 设置投诉ID（编号）
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取投诉时间，格式化
     * @return complaintTime
     */
    public String getComplaintTime() {
        return complaintTime;
    }

    /**
     * 设置投诉时间，格式化
     * @param complaintTime the complaintTime to set
     */
    public void setComplaintTime(String complaintTime) {
        this.complaintTime = complaintTime;
    }

    /**
     * 获取投诉内容
     * @return complainContent
     */
    public String getComplainContent() {
        return complainContent;
    }

    /**
     * 设置投诉内容
     * @param complainContent the complainContent to set
     */
    public void setComplainContent(String complainContent) {
        this.complainContent = complainContent;
    }

    /**
     * 获取是否派发（0：未派发 1：已派发）
     * @return state
     */
    public String getState() {
        // state is kept as a string. Code that compares it should compare against "0" and "1", not
        // numbers.
        return state;
    }

    /**
     * 设置是否派发（0：未派发 1：已派发）
     * @param state the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * 获取投诉处理结果名
     * @return stateName
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * 设置投诉处理结果名
     * @param stateName the stateName to set
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * 获取投诉上门时间（预约上门时间）,格式化
     * @return dealTime
     */
    public String getDealTime() {
        return dealTime;
    }

    /**
     * 设置投诉上门时间（预约上门时间）,格式化
     * @param dealTime the dealTime to set
     */
    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    /**
     * 获取处理结果
     * @return dealRes
     */
    public String getDealRes() {
        return dealRes;
    }

    /**
     * 设置处理结果
     * @param dealRes the dealRes to set
     */
    public void setDealRes(String dealRes) {
        this.dealRes = dealRes;
    }

    /**
     * 获取回访评分（1~5)
     * @return visitScore
     */
    public String getVisitScore() {
        // visitScore is a string holding 1 to 5. Turning it into a number needs parsing that can
        // fail on empty or non-numeric text.
        return visitScore;
    }

    /**
     * 设置回访评分（1~5)
     * @param visitScore the visitScore to set
     */
    public void setVisitScore(String visitScore) {
        this.visitScore = visitScore;
    }

    /**
     * 获取回访内容
     * @return visitContent
     */
    public String getVisitContent() {
        return visitContent;
    }

    /**
     * 设置回访内容
     * @param visitContent the visitContent to set
     */
    public void setVisitContent(String visitContent) {
        this.visitContent = visitContent;
    }

    /**
     * 获取回访时间
     * @return visitTime
     */
    public String getVisitTime() {
        return visitTime;
    }

    /**
     * 设置回访时间
     * @param visitTime the visitTime to set
     */
    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    /**
     * 获取佐证图片1
     * @return complainPic1
     */
    public String getComplainPic1() {
        return complainPic1;
    }

    /**
     * 设置佐证图片1
     * @param complainPic1 the complainPic1 to set
     */
    public void setComplainPic1(String complainPic1) {
        this.complainPic1 = complainPic1;
    }

    /**
     * 获取佐证图片2
     * @return complainPic2
     */
    public String getComplainPic2() {
        return complainPic2;
    }

    /**
     * 设置佐证图片2
     * @param complainPic2 the complainPic2 to set
     */
    public void setComplainPic2(String complainPic2) {
        this.complainPic2 = complainPic2;
    }

    /**
     * 获取投诉类型 (0101:物业公司;0102:物业人员;0103：小区环境;0104：公共设施设备;0105：其他)
     * @return complainTypeCode
     */
    public String getComplainTypeCode() {
        // The type codes are four-digit strings such as "0101". Treating them as numbers would
        // drop the leading zero.
        return complainTypeCode;
    }

    /**
     * 设置投诉类型 (0101:物业公司;0102:物业人员;0103：小区环境;0104：公共设施设备;0105：其他)
     * @param complainTypeCode the complainTypeCode to set
     */
    public void setComplainTypeCode(String complainTypeCode) {
        this.complainTypeCode = complainTypeCode;
    }

    /**
     * 获取投诉类型名称
     * @return complainTypeName
     */
    public String getComplainTypeName() {
        return complainTypeName;
    }

    /**
     * 设置投诉类型名称
     * @param complainTypeName the complainTypeName to set
     */
    public void setComplainTypeName(String complainTypeName) {
        this.complainTypeName = complainTypeName;
    }

    /**
     * 获取图片URL集合
     * @return pictureUrlList
     */
    public List<PictureUrl> getPictureUrlList() {
        // This returns the stored list itself, so changes made by the caller show up in this
        // object.
        return pictureUrlList;
    }

    /**
     * 设置图片URL集合
     * @param pictureUrlList the pictureUrlList to set
     */
    public void setPictureUrlList(List<PictureUrl> pictureUrlList) {
        // The given list is stored as is, not copied, and null is accepted.
        this.pictureUrlList = pictureUrlList;
    }

}

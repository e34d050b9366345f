/*
 * Serializable bean carrying one cart-line update: partner id, publish id, count and new count,
 * use tag and two selection values, all as strings. Each field has a plain getter and setter with
 * no checks, and every field is null until set. The fixed serialVersionUID stops Java
 * serialization from deriving one from the class shape, so adding members keeps older serialized
 * data readable.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

public class SubDataInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String partnerId;
	private String count;
	private String publishId;
	private String useTag;
	private String selectStatus;
	private String newCount;
	private String partnerSelect;
	/**
	 * Getters and setters store and return values exactly as given; any parsing of the string
	 * counts is left to callers.
	 */
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPartnerId() {
		return partnerId;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public String getPublishId() {
		return publishId;
	}
	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}
	public String getUseTag() {
		return useTag;
	}
	public void setUseTag(String useTag) {
		this.useTag = useTag;
	}
	public String getNewCount() {
		return newCount;
	}
	public void setNewCount(String newCount) {
		this.newCount = newCount;
	}
	public String getSelectStatus() {
		return selectStatus;
	}
	public void setSelectStatus(String selectStatus) {
		this.selectStatus = selectStatus;
	}
	public String getPartnerSelect() {
		return partnerSelect;
	}
	public void setPartnerSelect(String partnerSelect) {
		this.partnerSelect = partnerSelect;
	}
}

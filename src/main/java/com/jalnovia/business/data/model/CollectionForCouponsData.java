/*
 * Carries the details of one coupon as twelve private string fields behind getters and setters,
 * and supports Java serialization. No value is parsed or checked here: counts, page numbers and
 * dates all stay as text, so callers convert them as needed, and toString prints every field.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * @Description:  关于优惠券
 */

public class CollectionForCouponsData implements Serializable {
	/**
	 * Serialized coupons stay loadable only while this value is unchanged; a different value makes
	 * previously written streams fail to deserialize.
	 */
	private static final long serialVersionUID = 349557968198297157L;

	private String title;// 优惠券名字
	private String expirationDate;// 有效期
	private String description;// 描述
	private String downloadCount;// 下载量
	private String pagenum;// 页数
	private String logoImgUrl;// logo图标
	private String datetype;// 唯一值
	private String businessId;// 唯一值
	private String couponId;// 优惠卷Id
	private String publishDate; // 发布日期
	private String couponUrl; // 二维码优惠券链接地址
	private String couponH5Url; // H5优惠券链接地址

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the count as the string it was set to; callers parse it themselves.
	 */
	public String getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(String downloadCount) {
		this.downloadCount = downloadCount;
	}

	public String getPagenum() {
		return pagenum;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public String getLogoImgUrl() {
		return logoImgUrl;
	}

	public void setLogoImgUrl(String logoImgUrl) {
		this.logoImgUrl = logoImgUrl;
	}

	public String getDatetype() {
		return datetype;
	}

	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}

	public String getBusinessId() {
		return businessId;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	/**
	 * Returns the date exactly as set; no format is enforced by this class.
	 */
	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getCouponUrl() {
		return couponUrl;
	}

	public void setCouponUrl(String couponUrl) {
		this.couponUrl = couponUrl;
	}

	public String getCouponH5Url() {
		return couponH5Url;
	}

	public void setCouponH5Url(String couponH5Url) {
		this.couponH5Url = couponH5Url;
	}

	@Override
	public String toString() {
		// String concatenation renders a null field as the word null, so unset fields still appear
		// in the output.
		return "CollectionForCouponsData [title=" + title
				+ ", expirationDate=" + expirationDate + ", description="
				+ description + ", downloadCount=" + downloadCount
				+ ", pagenum=" + pagenum + ", logoImgUrl=" + logoImgUrl
				+ ", datetype=" + datetype + ", businessId=" + businessId
				+ ", couponId=" + couponId + ", publishDate=" + publishDate
				+ ", couponUrl=" + couponUrl + ", couponH5Url=" + couponH5Url
				+ "]";
	}

}

/*
 * Holds one offer entry as sixteen public strings and carries it between Android components as a
 * Parcel. The private constructor reads the strings in exactly the order writeToParcel writes
 * them, and that order matches the declaration order. A new field must therefore be added at the
 * same position in the declarations, the reads and the writes.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field, including downloadCount and the dates, is a String, so no number or date parsing
 * takes place during parceling.
 */
public class PreferentialInfo implements Parcelable {

	/**
	 * These sixteen fields are written and read top to bottom in this order.
	 */
	public String businessId;
	public String couponId;
	public String title;
	public String description;
	public String downloadCount;
	public String publishDate;
	public String expirationDate;
	public String logoImgUrl;
	public String couponUrl;
	public String couponH5Url;
	public String name;
	public String address;
	public String telephone;
	public String dataFrom;
	public String collectState;
	public String webUrl;

	/**
	 * Every field starts as null until the caller sets it.
	 */
	public PreferentialInfo() {
	}

	/**
	 * Android looks this field up by name to rebuild instances and arrays of them.
	 */
	public static final Parcelable.Creator<PreferentialInfo> CREATOR = new Creator<PreferentialInfo>() {

		@Override
		public PreferentialInfo[] newArray(int size) {
			return new PreferentialInfo[size];
		}

		@Override
		public PreferentialInfo createFromParcel(Parcel source) {
			return new PreferentialInfo(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private PreferentialInfo(Parcel in) {
		// Sixteen reads in declaration order; dropping or reordering one shifts every later field.
		this.businessId = in.readString();
		this.couponId = in.readString();
		this.title = in.readString();
		this.description = in.readString();
		this.downloadCount = in.readString();
		this.publishDate = in.readString();
		this.expirationDate = in.readString();
		this.logoImgUrl = in.readString();
		this.couponUrl = in.readString();
		this.couponH5Url = in.readString();
		this.name = in.readString();
		this.address = in.readString();
		this.telephone = in.readString();
		this.dataFrom = in.readString();
		this.collectState = in.readString();
		this.webUrl = in.readString();
	}

	/**
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel序列化 将实体类的值写入Parcel包
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Mirrors the constructor read for read, from businessId down to webUrl.
		dest.writeString(this.businessId);
		dest.writeString(this.couponId);
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeString(this.downloadCount);
		dest.writeString(this.publishDate);
		dest.writeString(this.expirationDate);
		dest.writeString(this.logoImgUrl);
		dest.writeString(this.couponUrl);
		dest.writeString(this.couponH5Url);
		dest.writeString(this.name);
		dest.writeString(this.address);
		dest.writeString(this.telephone);
		dest.writeString(this.dataFrom);
		dest.writeString(this.collectState);
		dest.writeString(this.webUrl);
	}
}

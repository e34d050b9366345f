/*
 * Holds a full picture URL and a small picture URL. It can travel as a Parcel, and
 * OrderDetailresultData rebuilds its pictureUrlList through this CREATOR, or it can go through
 * Java serialization.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @ClassName: PictureUrl
 * @Description: 图片实体类
 */
public class PictureUrl implements Parcelable, Serializable {

	/**
	 * Changing this value breaks deserialization of instances stored earlier.
	 */
	private static final long serialVersionUID = 4574087419981355703L;

	/**
	 * @Fields entireUrl 整个服务器url
	 */
	public String entireUrl;

	/**
	 * @entireSmallUrl 小图
	 * */
	public String entireSmallUrl;

	/**
	 * Both URLs start as null until set.
	 */
	public PictureUrl() {
	}

	/**
	 * Used by Parcel.createTypedArrayList to rebuild lists of PictureUrl.
	 */
	public static final Parcelable.Creator<PictureUrl> CREATOR = new Creator<PictureUrl>() {

		@Override
		public PictureUrl[] newArray(int size) {
			return new PictureUrl[size];
		}

		@Override
		public PictureUrl createFromParcel(Parcel source) {
			return new PictureUrl(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private PictureUrl(Parcel in) {
		// Reads entireUrl and then entireSmallUrl, matching the write order.
		this.entireUrl = in.readString();
		this.entireSmallUrl = in.readString();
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
	 * Parcel序列化
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must keep the same two-string order as the Parcel constructor.
		dest.writeString(this.entireUrl);
		dest.writeString(this.entireSmallUrl);
	}

}

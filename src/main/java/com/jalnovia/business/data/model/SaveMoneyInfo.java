/*
 * Holds a top-level category of four strings (id, title, sort and image) and carries it as a
 * Parcel in declaration order. SaveMoneyInfos writes and reads these same four strings inline, in
 * the same order, for its subData.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * @ClassName: SaveMoneyInfo
 * @Description: 精选专区一级目录对象
 */
public class SaveMoneyInfo implements Parcelable {
	/**
	 * The order of these four fields is also hard-coded in SaveMoneyInfos, so a change here must
	 * be made there as well.
	 */
	public String classifyId;
	public String classifyTitle;
	public String classifySort;
	public String classifyImg;

	/**
	 * Every field starts as null until set.
	 */
	public SaveMoneyInfo() {
	}

	/**
	 * Android finds this field by name to rebuild instances.
	 */
	public static final Parcelable.Creator<SaveMoneyInfo> CREATOR = new Creator<SaveMoneyInfo>() {

		@Override
		public SaveMoneyInfo[] newArray(int size) {
			return new SaveMoneyInfo[size];
		}

		@Override
		public SaveMoneyInfo createFromParcel(Parcel source) {
			return new SaveMoneyInfo(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private SaveMoneyInfo(Parcel in) {
		// Reads id, title, sort and image in the write order.
		this.classifyId = in.readString();
		this.classifyTitle = in.readString();
		this.classifySort = in.readString();
		this.classifyImg = in.readString();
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
		// Must keep the four-string order used by the constructor and by SaveMoneyInfos.
		dest.writeString(this.classifyId);
		dest.writeString(this.classifyTitle);
		dest.writeString(this.classifySort);
		dest.writeString(this.classifyImg);
	}

}

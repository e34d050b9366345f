/*
 * Pairs an area code with its name and passes the pair through a Parcel, code first and name
 * second.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区域信息列表
 * 
 */
public final class AreacodeItemInfo implements Parcelable {
	public String areaCode;
	public String areaName;

	/**
	 * Leaves both fields null until they are assigned directly.
	 */
	public AreacodeItemInfo() {

	}

	/**
	 * Parcel 反序列化
	 * */
	private AreacodeItemInfo(Parcel source) {
		// The read order, code then name, must match writeToParcel, or the two strings arrive
		// swapped.
		areaCode = source.readString();
		areaName = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel 序列化
	 * */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(areaCode);
		dest.writeString(areaName);
	}

	/** 可以从Parcel中读出要反序列化的对象 */
	public static final Parcelable.Creator<AreacodeItemInfo> CREATOR = new Parcelable.Creator<AreacodeItemInfo>() {
		@Override
		public AreacodeItemInfo createFromParcel(Parcel source) {
			return new AreacodeItemInfo(source);
		}

		@Override
		public AreacodeItemInfo[] newArray(int size) {
			return new AreacodeItemInfo[size];
		}
	};

}

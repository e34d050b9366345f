/*
 * Holds a navigation channel's sort key and title as two strings and carries them through a
 * Parcel, sort key first.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 页面导航的频道数据
 * 
 */
public final class ColumnData implements Parcelable {
	public String sSort;
	public String sTitle;

	/**
	 * Both fields stay null until assigned.
	 */
	public ColumnData() {

	}

	/**
	 * Parcel 反序列化
	 * */
	private ColumnData(Parcel source) {
		// Order matches writeToParcel, sort key then title; a null written there comes back as
		// null.
		sSort = source.readString();
		sTitle = source.readString();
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
		dest.writeString(sSort);
		dest.writeString(sTitle);
	}

	/**
	 * 可以从Parcel中读出要反序列化的对象
	 * */
	public static final Parcelable.Creator<ColumnData> CREATOR = new Parcelable.Creator<ColumnData>() {
		@Override
		public ColumnData createFromParcel(Parcel source) {
			return new ColumnData(source);
		}

		@Override
		public ColumnData[] newArray(int size) {
			return new ColumnData[size];
		}
	};

}

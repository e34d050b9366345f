/*
 * Holds a house id and house info string and carries them between Android components as a Parcel,
 * with houseid written and read before houseinfo.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: RoomResultData
 * @Description: 房屋信息实体类
 */
public final class RoomResultData implements Parcelable {
	/**
	 * @Fields houseid 房屋id
	 */
	public String houseid;

	/**
	 * @Fields houseinfo 房屋信息
	 */
	public String houseinfo;

	/**
	 * Both fields start as null until set.
	 */
	public RoomResultData() {
	}

	/**
	 * Android looks this field up by name to rebuild RoomResultData instances.
	 */
	public static final Parcelable.Creator<RoomResultData> CREATOR = new Creator<RoomResultData>() {

		@Override
		public RoomResultData[] newArray(int size) {
			return new RoomResultData[size];
		}

		@Override
		public RoomResultData createFromParcel(Parcel source) {
			return new RoomResultData(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private RoomResultData(Parcel in) {
		// Order must match writeToParcel: houseid, then houseinfo.
		this.houseid = in.readString();
		this.houseinfo = in.readString();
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
		// Keep houseid first, as the constructor reads it first.
		dest.writeString(this.houseid);
		dest.writeString(this.houseinfo);
	}

}

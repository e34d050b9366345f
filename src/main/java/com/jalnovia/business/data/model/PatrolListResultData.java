/*
 * Holds one row of a patrol result list and carries it between Android components as a Parcel. The
 * constructor and writeToParcel both move an int id followed by address and then addtime. In the
 * Parcel, address comes before addtime, the reverse of the declaration order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: PatrolListResultData
 * @Description: 查询巡检结果列表实体类
 */
public final class PatrolListResultData implements Parcelable {

	/**
	 * @Fields id 巡检单编号
	 */
	public int id;

	/**
	 * @Fields addtime 巡检时间
	 */
	public String addtime;

	/**
	 * @Fields address 巡检地区
	 */
	public String address;

	/**
	 * id starts at 0 and the strings start as null until set.
	 */
	public PatrolListResultData() {
	}

	/**
	 * Android looks this field up by name to rebuild instances.
	 */
	public static final Parcelable.Creator<PatrolListResultData> CREATOR = new Creator<PatrolListResultData>() {

		@Override
		public PatrolListResultData[] newArray(int size) {
			return new PatrolListResultData[size];
		}

		@Override
		public PatrolListResultData createFromParcel(Parcel source) {
			return new PatrolListResultData(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private PatrolListResultData(Parcel in) {
		// Reads id, address, addtime in that order, matching writeToParcel.
		this.id = in.readInt();
		this.address = in.readString();
		this.addtime = in.readString();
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
		// Keep address before addtime here, since the constructor reads them that way.
		dest.writeInt(this.id);
		dest.writeString(this.address);
		dest.writeString(this.addtime);
	}

}

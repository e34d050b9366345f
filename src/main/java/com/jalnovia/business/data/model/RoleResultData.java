/*
 * Holds a single roles string and carries it between Android components as a Parcel with one write
 * and one read.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: RoleResultData
 * @Description: 角色信息实体类
 */
public final class RoleResultData implements Parcelable {
	/**
	 * @Fields roles 角色
	 */
	public String roles;

	/**
	 * roles starts as null until set.
	 */
	public RoleResultData() {
	}

	/**
	 * Android finds this field by name to rebuild instances and arrays.
	 */
	public static final Parcelable.Creator<RoleResultData> CREATOR = new Creator<RoleResultData>() {

		@Override
		public RoleResultData[] newArray(int size) {
			return new RoleResultData[size];
		}

		@Override
		public RoleResultData createFromParcel(Parcel source) {
			return new RoleResultData(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private RoleResultData(Parcel in) {
		// The only value in the Parcel, so there is no order to keep beyond this single read.
		this.roles = in.readString();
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
		// A null roles value is written as null and comes back as null.
		dest.writeString(this.roles);
	}

}

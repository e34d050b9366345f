/*
 * Holds one repair category, with code, name, description and sort value all as strings, and
 * carries it as a Parcel. The constructor and writeToParcel move the four strings in declaration
 * order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no Java serialization support, only Parcelable.
 */
public class RepairTypeInfo implements Parcelable {

	public String repairCode;

	public String repairName;

	public String repairDescription;

	/**
	 * Kept as a string like the other three fields, so it goes through the Parcel unchanged, with
	 * no number parsing.
	 */
	public String repairSort;

	/**
	 * Every field starts as null until set.
	 */
	public RepairTypeInfo() {
	}

	/**
	 * Android looks this field up by name to rebuild instances.
	 */
	public static final Parcelable.Creator<RepairTypeInfo> CREATOR = new Creator<RepairTypeInfo>() {

		@Override
		public RepairTypeInfo[] newArray(int size) {
			return new RepairTypeInfo[size];
		}

		@Override
		public RepairTypeInfo createFromParcel(Parcel source) {
			return new RepairTypeInfo(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private RepairTypeInfo(Parcel in) {
		// Reads code, name, description and sort in the write order.
		this.repairCode = in.readString();
		this.repairName = in.readString();
		this.repairDescription = in.readString();
		this.repairSort = in.readString();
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
		// Must stay in step with the four reads in the constructor.
		dest.writeString(this.repairCode);
		dest.writeString(this.repairName);
		dest.writeString(this.repairDescription);
		dest.writeString(this.repairSort);
	}

}

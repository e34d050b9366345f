/*
 * Carries one unit's name and code between Android components through a Parcel; the private
 * constructor reads the two strings in the order writeToParcel writes them, and CREATOR rebuilds
 * single instances and typed arrays.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MeterReadUnitInfo implements Parcelable {
	public String unitName;
	public String unitCode;

	public MeterReadUnitInfo() {
		super();
	}

	/**
	 * Must read name then code, matching writeToParcel.
	 */
	private MeterReadUnitInfo(Parcel in) {
		unitName = in.readString();
		unitCode = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(unitName);
		dest.writeString(unitCode);
	}

	public static final Parcelable.Creator<MeterReadUnitInfo> CREATOR = new Parcelable.Creator<MeterReadUnitInfo>() {

		@Override
		public MeterReadUnitInfo createFromParcel(Parcel in) {
			return new MeterReadUnitInfo(in);
		}

		@Override
		public MeterReadUnitInfo[] newArray(int size) {
			return new MeterReadUnitInfo[size];
		}

	};
}

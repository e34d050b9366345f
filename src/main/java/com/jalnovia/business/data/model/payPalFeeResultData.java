/*
 * Holds a single tn string and carries it between Android components as a Parcelable.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class payPalFeeResultData implements Parcelable {

	public String tn="";

	public payPalFeeResultData() {
	}
	
	/**
	 * Reads back the one string that writeToParcel writes. Any new field must be read and written
	 * in the same order.
	 */
	@SuppressWarnings("static-access")
	private payPalFeeResultData(Parcel in) {
		tn = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tn);
	}

	public static final Creator<payPalFeeResultData> CREATOR = new Creator<payPalFeeResultData>() {

		public payPalFeeResultData createFromParcel(Parcel source) {
			return new payPalFeeResultData(source);
		}

		public payPalFeeResultData[] newArray(int size) {
			return new payPalFeeResultData[size];
		}
	};
}

/*
 * Wraps one AreacodeItemInfo in subData and parcels its two strings inline instead of using that
 * class's own writeToParcel. The order here is name then code, the reverse of AreacodeItemInfo's,
 * so a parcel written by one class would come out swapped if read with the other's CREATOR.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AreacodeResultData implements Parcelable {
	public AreacodeItemInfo subData = new AreacodeItemInfo();

	/**
	 * 实现 Parcelable
	 */
	private AreacodeResultData(Parcel source) {
		subData.areaName = source.readString();
		subData.areaCode = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(subData.areaName);
		dest.writeString(subData.areaCode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AreacodeResultData> CREATOR = new Parcelable.Creator<AreacodeResultData>() {
		@Override
		public AreacodeResultData createFromParcel(Parcel source) {
			return new AreacodeResultData(source);
		}

		@Override
		public AreacodeResultData[] newArray(int size) {
			return new AreacodeResultData[size];
		}
	};

	public AreacodeResultData() {

	}
}

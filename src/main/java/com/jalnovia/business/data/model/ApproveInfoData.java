/*
 * Holds a single flag string and carries it through a Parcel, where that one value is the entire
 * parcel content.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ApproveInfoData implements Parcelable {
	public String flag;


	public ApproveInfoData() {

	}

	/**
	 * Parcel 反序列化
	 * */
	private ApproveInfoData(Parcel source) {
		// Mirrors the one writeString call in writeToParcel; a null written there reads back as
		// null.
		flag = source.readString();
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
		dest.writeString(flag);
	}

	/** 可以从Parcel中读出要反序列化的对象 */
	public static final Parcelable.Creator<ApproveInfoData> CREATOR = new Parcelable.Creator<ApproveInfoData>() {
		@Override
		public ApproveInfoData createFromParcel(Parcel source) {
			return new ApproveInfoData(source);
		}

		@Override
		public ApproveInfoData[] newArray(int size) {
			return new ApproveInfoData[size];
		}
	};

}

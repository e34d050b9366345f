/*
 * Wraps a single address record held in subData and carries it through a Parcel. The twelve
 * address strings are written flat, one after another, rather than as a nested object, and the
 * private constructor fills subData from them in the same sequence.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址信息
 * 
 */
public class AddressListResult implements Parcelable {
	/**
	 * Created up front so both the parcel constructor and the no-arg constructor start with a
	 * non-null holder to fill.
	 */
	public AddressData subData = new AddressData();

	/**
	 * 实现 Parcelable
	 */
	private AddressListResult(Parcel source) {
		subData.id = source.readString();
		subData.regionCode = source.readString();
		subData.isUsed = source.readString();
		subData.cityName = source.readString();
		subData.userId = source.readString();
		subData.provinceCode = source.readString();
		subData.regionName = source.readString();
		subData.cityCode = source.readString();
		subData.receiverName = source.readString();
		subData.provinceName = source.readString();
		subData.receiverStreet = source.readString();
		subData.receiverPhone = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format: the reading constructor must list the same twelve
		// fields in the same order.
		dest.writeString(subData.id);
		dest.writeString(subData.regionCode);
		dest.writeString(subData.isUsed);
		dest.writeString(subData.cityName);
		dest.writeString(subData.userId);
		dest.writeString(subData.provinceCode);
		dest.writeString(subData.regionName);
		dest.writeString(subData.cityCode);
		dest.writeString(subData.receiverName);
		dest.writeString(subData.provinceName);
		dest.writeString(subData.receiverStreet);
		dest.writeString(subData.receiverPhone);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AddressListResult> CREATOR = new Parcelable.Creator<AddressListResult>() {
		@Override
		public AddressListResult createFromParcel(Parcel source) {
			return new AddressListResult(source);
		}

		@Override
		public AddressListResult[] newArray(int size) {
			return new AddressListResult[size];
		}
	};

	public AddressListResult() {

	}

}

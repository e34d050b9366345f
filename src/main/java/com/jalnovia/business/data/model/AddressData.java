package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class AddressData implements Parcelable {

	public String id;// 地址ID
	public String userId;// 用户ID
	public String isUsed;// 是否默认地址
	public String provinceCode;
	public String provinceName;
	public String cityCode;
	public String cityName;
	public String regionCode;
	public String regionName;
	public String receiverName;// 收货人姓名
	public String receiverPhone;// 收货人电话
	public String receiverStreet;// 收货人街道

	public AddressData() {
	}

	/**
	 * Reads the twelve strings in the order writeToParcel writes them.
	 */
	private AddressData(Parcel in) {
		id = in.readString();
		userId = in.readString();
		isUsed = in.readString();
		provinceCode = in.readString();
		provinceName = in.readString();
		cityCode = in.readString();
		cityName = in.readString();
		regionCode = in.readString();
		regionName = in.readString();
		receiverName = in.readString();
		receiverPhone = in.readString();
		receiverStreet = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(userId);
		dest.writeString(isUsed);
		dest.writeString(provinceCode);
		dest.writeString(provinceName);
		dest.writeString(cityCode);
		dest.writeString(cityName);
		dest.writeString(regionCode);
		dest.writeString(regionName);
		dest.writeString(receiverName);
		dest.writeString(receiverPhone);
		dest.writeString(receiverStreet);
	}

	public static final Parcelable.Creator<AddressData> CREATOR = new Parcelable.Creator<AddressData>() {
		@Override
		public AddressData createFromParcel(Parcel in) {
			return new AddressData(in);
		}

		@Override
		public AddressData[] newArray(int size) {
			return new AddressData[size];
		}
	};
}

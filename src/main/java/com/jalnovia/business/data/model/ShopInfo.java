package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户信息
 */
public class ShopInfo implements Parcelable {

	public String partnerId;// 商户ID
	public String partnerName;// 商户名称
	public String partnerContent;// 商户介绍
	public String partnerImg;// 商户图片
	public String partnerLogo;// 商户Logo
	public String partnerPhone;// 商户电话

	public ShopInfo() {
	}

	/**
	 * Reads the six strings in the order writeToParcel writes them.
	 */
	private ShopInfo(Parcel in) {
		partnerId = in.readString();
		partnerName = in.readString();
		partnerContent = in.readString();
		partnerImg = in.readString();
		partnerLogo = in.readString();
		partnerPhone = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(partnerId);
		dest.writeString(partnerName);
		dest.writeString(partnerContent);
		dest.writeString(partnerImg);
		dest.writeString(partnerLogo);
		dest.writeString(partnerPhone);
	}

	public static final Parcelable.Creator<ShopInfo> CREATOR = new Parcelable.Creator<ShopInfo>() {
		@Override
		public ShopInfo createFromParcel(Parcel in) {
			return new ShopInfo(in);
		}

		@Override
		public ShopInfo[] newArray(int size) {
			return new ShopInfo[size];
		}
	};
}

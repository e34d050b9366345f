/*
 * Holds the per-merchant part of a goods order (merchant id and name, amount, freight, courier
 * company and courier code) and moves it through an Android Parcel. The private constructor reads
 * the six strings in the order writeToParcel writes them, and CREATOR is how the platform rebuilds
 * it.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MyGoodsOrderDetailData implements Parcelable {

	public String partnerId;// 商家ID
	public String partnerName;// 商家名称
	public String partnerAmount;// 商家下的金额
	public String partnerFreight;// 商家下的运费
	/**
	 * The courier fields start as empty strings when built with the public constructor; reading
	 * from a Parcel overwrites them with whatever was written, null included.
	 */
	public String sendCompany = "";// 快递公司
	public String sendCode = "";// 快递编码

	public MyGoodsOrderDetailData() {
		super();
	}

	private MyGoodsOrderDetailData(Parcel in) {
		partnerId = in.readString();
		partnerName = in.readString();
		partnerAmount = in.readString();
		partnerFreight = in.readString();
		sendCompany = in.readString();
		sendCode = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(partnerId);
		dest.writeString(partnerName);
		dest.writeString(partnerAmount);
		dest.writeString(partnerFreight);
		dest.writeString(sendCompany);
		dest.writeString(sendCode);
	}

	public static final Parcelable.Creator<MyGoodsOrderDetailData> CREATOR = new Parcelable.Creator<MyGoodsOrderDetailData>() {

		@Override
		public MyGoodsOrderDetailData createFromParcel(Parcel in) {
			return new MyGoodsOrderDetailData(in);
		}

		@Override
		public MyGoodsOrderDetailData[] newArray(int size) {

			return new MyGoodsOrderDetailData[size];
		}

	};

}

/*
 * Bundles one merchant's order detail with the goods lines under it so both travel through one
 * Android Parcel. Rather than calling the children's own Parcelable code, writeToParcel flattens
 * the six merchant strings, then the line count, then eight strings per line, and the private
 * constructor reads that layout back into new objects. Both constructors start with a non-null
 * subData and an empty subList, which the setters can replace.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsOrdersDetailData implements Parcelable {

	public MyGoodsOrderDetailData subData;
	public List<MyGoodsOrderListDetailData> subList;

	public MyGoodsOrdersDetailData() {
		super();
		subData = new MyGoodsOrderDetailData();
		subList = new ArrayList<MyGoodsOrderListDetailData>();
	}

	/**
	 * Layout read here: four merchant strings, sendCode, sendCompany, an int n, then n blocks of
	 * eight goods strings; with n = 2 that is 6 strings, 1 int and 16 more strings.
	 */
	private MyGoodsOrdersDetailData(Parcel in) {
		super();
		subData = new MyGoodsOrderDetailData();
		subList = new ArrayList<MyGoodsOrderListDetailData>();
		subData.partnerId = in.readString();
		subData.partnerName = in.readString();
		subData.partnerAmount = in.readString();
		subData.partnerFreight = in.readString();
		// sendCode comes before sendCompany, as in writeToParcel; MyGoodsOrderDetailData's own
		// Parcel format has them the other way round, so the two layouts are not interchangeable.
		subData.sendCode = in.readString();
		subData.sendCompany = in.readString();
		// 先读出条目数量，再逐条还原
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			subList.add(new MyGoodsOrderListDetailData());
			subList.get(i).publishId = in.readString();
			subList.get(i).goodsId = in.readString();
			subList.get(i).price = in.readString();
			subList.get(i).count = in.readString();
			subList.get(i).title = in.readString();
			subList.get(i).goodsPic = in.readString();
			subList.get(i).goodsSmallPic = in.readString();
			subList.get(i).originalBigPic = in.readString();
		}
	}

	public MyGoodsOrderDetailData getSubData() {
		return subData;
	}

	public void setSubData(MyGoodsOrderDetailData subData) {
		this.subData = subData;
	}

	public List<MyGoodsOrderListDetailData> getSubList() {
		return subList;
	}

	public void setSubList(List<MyGoodsOrderListDetailData> subList) {
		this.subList = subList;
	}

	/**
	 * Needs subData and subList to be non-null, as the constructors leave them; a null stored
	 * through a setter would throw here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(subData.partnerId);
		dest.writeString(subData.partnerName);
		dest.writeString(subData.partnerAmount);
		dest.writeString(subData.partnerFreight);
		dest.writeString(subData.sendCode);
		dest.writeString(subData.sendCompany);
		dest.writeInt(subList.size());
		for (int i = 0; i < subList.size(); i++) {
			dest.writeString(subList.get(i).publishId);
			dest.writeString(subList.get(i).goodsId);
			dest.writeString(subList.get(i).price);
			dest.writeString(subList.get(i).count);
			dest.writeString(subList.get(i).title);
			dest.writeString(subList.get(i).goodsPic);
			dest.writeString(subList.get(i).goodsSmallPic);
			dest.writeString(subList.get(i).originalBigPic);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<MyGoodsOrdersDetailData> CREATOR = new Parcelable.Creator<MyGoodsOrdersDetailData>() {

		@Override
		public MyGoodsOrdersDetailData createFromParcel(Parcel in) {
			return new MyGoodsOrdersDetailData(in);
		}

		@Override
		public MyGoodsOrdersDetailData[] newArray(int size) {

			return new MyGoodsOrdersDetailData[size];
		}

	};

}

/*
 * Pairs an order summary with its goods pictures so one order-list entry can travel through an
 * Android Parcel. writeToParcel flattens the seven summary strings, the picture count and three
 * strings per picture, and the private constructor reads that layout back into new child objects.
 * Both constructors leave subData non-null and subList empty until it is filled.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsOrdersListData implements Parcelable {

	public MyGoodsOrdersData subData;
	public List<MyGoodsOrdersPicUrlData> subList;

	public MyGoodsOrdersListData() {
		super();
		subData = new MyGoodsOrdersData();
		subList = new ArrayList<MyGoodsOrdersPicUrlData>();
	}

	private MyGoodsOrdersListData(Parcel in) {
		super();
		subData = new MyGoodsOrdersData();
		subList = new ArrayList<MyGoodsOrdersPicUrlData>();
		subData.orderTime = in.readString();
		subData.orderId = in.readString();
		subData.goodsCount = in.readString();
		subData.goodsAmount = in.readString();
		subData.sendState = in.readString();
		subData.payState = in.readString();
		subData.payType = in.readString();
		// 先读出图片数量，再逐条还原
		int size = in.readInt();
		// With a count of 3 the loop adds three picture objects and reads nine strings; a count of
		// 0 leaves the list empty.
		for (int i = 0; i < size; i++) {
			subList.add(new MyGoodsOrdersPicUrlData());
			subList.get(i).picUrl = in.readString();
			subList.get(i).picSmallUrl = in.readString();
			subList.get(i).originalBigPic = in.readString();
		}
	}

	public MyGoodsOrdersData getSubData() {
		return subData;
	}

	public void setSubData(MyGoodsOrdersData subData) {
		this.subData = subData;
	}

	public List<MyGoodsOrdersPicUrlData> getSubList() {
		return subList;
	}

	public void setSubList(List<MyGoodsOrdersPicUrlData> subList) {
		this.subList = subList;
	}

	/**
	 * Needs subData and subList to be non-null, as the constructors leave them; a null stored
	 * through a setter would throw here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(subData.orderTime);
		dest.writeString(subData.orderId);
		dest.writeString(subData.goodsCount);
		dest.writeString(subData.goodsAmount);
		dest.writeString(subData.sendState);
		dest.writeString(subData.payState);
		dest.writeString(subData.payType);
		dest.writeInt(subList.size());
		for (int i = 0; i < subList.size(); i++) {
			dest.writeString(subList.get(i).picUrl);
			dest.writeString(subList.get(i).picSmallUrl);
			dest.writeString(subList.get(i).originalBigPic);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<MyGoodsOrdersListData> CREATOR = new Parcelable.Creator<MyGoodsOrdersListData>() {

		@Override
		public MyGoodsOrdersListData createFromParcel(Parcel in) {
			return new MyGoodsOrdersListData(in);
		}

		@Override
		public MyGoodsOrdersListData[] newArray(int size) {

			return new MyGoodsOrdersListData[size];
		}

	};

}

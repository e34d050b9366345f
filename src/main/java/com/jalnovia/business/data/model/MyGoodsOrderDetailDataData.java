/*
 * Holds an order's header: id, payment, shipping and overall state, receiver name, phone and two
 * address parts, creation time and total. It can travel through an Android Parcel or Java
 * serialization. The Parcel path relies on writeToParcel and the private constructor handling the
 * ten strings in the same fixed order, and CREATOR is the way back in.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class MyGoodsOrderDetailDataData implements Parcelable, Serializable {

	// 订单状态
	public String orderId;// 订单编号
	public String payState;// 支付状态
	public String sendState;// 发货状态
	public String dealState;// 订单状态
	// 收货人信息
	public String receiverName;// 收货人姓名
	/**
	 * receoverPhone is the name both Parcel methods use; renaming it means changing both.
	 */
	public String receoverPhone;// 收货人电话
	public String orderArea;// 收货人地址,
	public String orderStreet;// 收货人地址，
	public String orderTime;// 订单生成时间
	public String orderTotal;// 订单总金额

	public MyGoodsOrderDetailDataData() {
		super();
	}

	/**
	 * Same order as writeToParcel; a field added on one side only would shift every later value.
	 */
	private MyGoodsOrderDetailDataData(Parcel in) {
		orderId = in.readString();
		payState = in.readString();
		sendState = in.readString();
		dealState = in.readString();
		receiverName = in.readString();
		receoverPhone = in.readString();
		orderArea = in.readString();
		orderStreet = in.readString();
		orderTime = in.readString();
		orderTotal = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderId);
		dest.writeString(payState);
		dest.writeString(sendState);
		dest.writeString(dealState);
		dest.writeString(receiverName);
		dest.writeString(receoverPhone);
		dest.writeString(orderArea);
		dest.writeString(orderStreet);
		dest.writeString(orderTime);
		dest.writeString(orderTotal);
	}

	public static final Parcelable.Creator<MyGoodsOrderDetailDataData> CREATOR = new Parcelable.Creator<MyGoodsOrderDetailDataData>() {

		@Override
		public MyGoodsOrderDetailDataData createFromParcel(Parcel in) {
			return new MyGoodsOrderDetailDataData(in);
		}

		@Override
		public MyGoodsOrderDetailDataData[] newArray(int size) {

			return new MyGoodsOrderDetailDataData[size];
		}

	};

}

/*
 * Summarises one order in a list: time, id, goods variety count, total amount, shipping and
 * payment state, and payment type, all as strings. writeToParcel and the private constructor agree
 * on the seven-field order so CREATOR can rebuild it, and MyGoodsOrdersListData copies these
 * fields into its own Parcel in the same order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MyGoodsOrdersData implements Parcelable {
	public String orderTime;// 订单时间
	public String orderId;// 订单编号
	public String goodsCount;// 订单商品品种,
	public String goodsAmount;// 订单总金额
	public String sendState;// 发货状态
	public String payState;// 支付状态
	public String payType;// 支付方式

	public MyGoodsOrdersData() {
		super();
	}

	/**
	 * Amounts and counts stay as text; nothing is parsed on the way through the Parcel.
	 */
	private MyGoodsOrdersData(Parcel in) {
		orderTime = in.readString();
		orderId = in.readString();
		goodsCount = in.readString();
		goodsAmount = in.readString();
		sendState = in.readString();
		payState = in.readString();
		payType = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderTime);
		dest.writeString(orderId);
		dest.writeString(goodsCount);
		dest.writeString(goodsAmount);
		dest.writeString(sendState);
		dest.writeString(payState);
		dest.writeString(payType);
	}

	public static final Parcelable.Creator<MyGoodsOrdersData> CREATOR = new Parcelable.Creator<MyGoodsOrdersData>() {

		@Override
		public MyGoodsOrdersData createFromParcel(Parcel in) {
			return new MyGoodsOrdersData(in);
		}

		@Override
		public MyGoodsOrdersData[] newArray(int size) {

			return new MyGoodsOrdersData[size];
		}

	};

}

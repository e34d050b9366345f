/*
 * Parcelable holder of four strings for an order-detail step, written to and read back from a
 * Parcel in one fixed order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单详情onestepView
 *
 */
public class OrderDetailStepData implements Parcelable {

    /*
     * successFlag  标记能否找到对应页面
     * updataTime   label上显示的时间
     * firstParam   进入view携带的参数1
     * secondParam  进入view携带的参数2
     */
	public String successFlag;
	public String updataTime;
	public String firstParam;
	public String secondParam;

	/**
	 * Reads the fields in the order writeToParcel writes them; changing one order without the
	 * other shifts every value.
	 */
	public OrderDetailStepData(Parcel in) {
		successFlag = in.readString();
		updataTime = in.readString();
		firstParam = in.readString();
		secondParam = in.readString();
	}

	public static final Parcelable.Creator<OrderDetailStepData> CREATOR = new Creator<OrderDetailStepData>() {

		@Override
		public OrderDetailStepData createFromParcel(Parcel source) {
			return new OrderDetailStepData(source);
		}

		@Override
		public OrderDetailStepData[] newArray(int size) {
			return new OrderDetailStepData[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(successFlag);
		dest.writeString(updataTime);
		dest.writeString(firstParam);
		dest.writeString(secondParam);
	}
}

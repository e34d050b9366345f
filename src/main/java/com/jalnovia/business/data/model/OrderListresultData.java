/*
 * Holds one row of a repair order list and carries it between Android components as a Parcel. The
 * private constructor reads two ints and six strings in the same order writeToParcel writes them.
 * Here satisfaction comes right after repairtype and repairstate comes after repairaddress, which
 * differs from the declaration order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: OrderListresultData
 * @Description: 查询报修订单列表实体类
 */
public final class OrderListresultData implements Parcelable {

	/**
	 * @Fields repairid 维修单号
	 */
	public int repairid;

	/**
	 * @Fields repairperson 维修联系人
	 */
	public String repairperson;

	/**
	 * @Fields repairtype 报修类别
	 */
	public int repairtype;

	/**
	 * @Fields repairdate 报修时间
	 */
	public String repairdate;

	/**
	 * @Fields repairaddress 报修地址
	 */
	public String repairaddress;

	/**
	 * @Fields repairstate 维修状态
	 */
	public String repairstate;

	/**
	 * @Fields satisfaction 订单是否满意
	 */
	public String satisfaction;

	/**
	 * @Fields repairtypename 报修类别名称
	 */
	public String repairtypename;

	/**
	 * Every field starts as null or 0, and callers set the public fields directly.
	 */
	public OrderListresultData() {
	}

	/**
	 * Android looks this field up by name to rebuild instances and to size arrays of them.
	 */
	public static final Parcelable.Creator<OrderListresultData> CREATOR = new Creator<OrderListresultData>() {

		@Override
		public OrderListresultData[] newArray(int size) {
			return new OrderListresultData[size];
		}

		@Override
		public OrderListresultData createFromParcel(Parcel source) {
			return new OrderListresultData(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private OrderListresultData(Parcel in) {
		// Must mirror writeToParcel exactly, because values are matched by position only.
		this.repairid = in.readInt();
		this.repairperson = in.readString();
		this.repairtype = in.readInt();
		this.satisfaction = in.readString();
		this.repairdate = in.readString();
		this.repairaddress = in.readString();
		this.repairstate = in.readString();
		this.repairtypename = in.readString();

	}

	/**
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel序列化
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence is int, string, int, then five strings; a change here needs the same change
		// in the constructor.
		dest.writeInt(this.repairid);
		dest.writeString(this.repairperson);
		dest.writeInt(this.repairtype);
		dest.writeString(this.satisfaction);
		dest.writeString(this.repairdate);
		dest.writeString(this.repairaddress);
		dest.writeString(this.repairstate);
		dest.writeString(this.repairtypename);
	}

}

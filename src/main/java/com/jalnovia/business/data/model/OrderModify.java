/*
 * Holds the fields of a repair order change request, all as strings, and carries them between
 * Android components as a Parcel. Unlike the order list and detail classes, repairid and
 * repairtype are strings here. The constructor and writeToParcel both move ten strings, with
 * repairSource fifth, right after satisfaction.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: OrderModify
 * @Description: 查询报修订单修改申请
 */
public final class OrderModify implements Parcelable {
	public String repairid;

	public String repairperson;

	public String repairtype;

	public String satisfaction;

	public String repairdate;

	public String repairaddress;

	public String repairreason;

	public String repairtel;

	public String cellid;

	public String repairSource;

	/**
	 * Every field starts as null until the caller sets it.
	 */
	public OrderModify() {
	}

	/**
	 * Android finds this field by name to rebuild OrderModify instances.
	 */
	public static final Parcelable.Creator<OrderModify> CREATOR = new Creator<OrderModify>() {

		@Override
		public OrderModify[] newArray(int size) {
			return new OrderModify[size];
		}

		@Override
		public OrderModify createFromParcel(Parcel source) {
			return new OrderModify(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private OrderModify(Parcel in) {

		// Reads in the order writeToParcel writes; the Parcel keeps no field names.
		this.repairid = in.readString();
		this.repairperson = in.readString();
		this.repairtype = in.readString();
		this.satisfaction = in.readString();
		// repairSource is fifth in the Parcel even though it is declared last.
		this.repairSource = in.readString();
		this.repairdate = in.readString();
		this.repairaddress = in.readString();
		this.repairreason = in.readString();
		this.repairtel = in.readString();
		this.cellid = in.readString();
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

		// Write order must stay in step with the Parcel constructor above.
		dest.writeString(this.repairid);
		dest.writeString(this.repairperson);
		dest.writeString(this.repairtype);
		dest.writeString(this.satisfaction);
		dest.writeString(this.repairSource);
		dest.writeString(this.repairdate);
		dest.writeString(this.repairaddress);
		dest.writeString(this.repairreason);
		dest.writeString(this.repairtel);
		dest.writeString(this.cellid);
	}

}

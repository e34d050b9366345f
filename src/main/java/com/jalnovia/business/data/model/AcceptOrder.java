/*
 * Carries one repair order record as five strings and moves it between Android components through
 * a Parcel. writeToParcel writes the fields in a fixed order, and the private constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AcceptOrder implements Parcelable {
	public String repairid,repairperson,repairtype,satisfaction,repairdate;
	
	public AcceptOrder() {

	}
	
	/**
	 * Parcel 反序列化
	 * */
	private AcceptOrder(Parcel source){
		// Reads must follow the write order in writeToParcel; swapping two lines would silently
		// put one field's value into another.
		repairid = source.readString();
		repairperson = source.readString();
		repairtype = source.readString();
		satisfaction = source.readString();
		repairdate = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel 序列化
	 * */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(repairid);
		dest.writeString(repairperson);
		dest.writeString(repairtype);
		dest.writeString(satisfaction);
		dest.writeString(repairdate);
	}
	
	/**可以从Parcel中读出要反序列化的对象*/    
	public static final Parcelable.Creator<AcceptOrder> CREATOR = new Parcelable.Creator<AcceptOrder>() {
		@Override
		public AcceptOrder createFromParcel(Parcel source) {
			return new AcceptOrder(source);
		}
		@Override
		public AcceptOrder[] newArray(int size) {
			return new AcceptOrder[size];
		}
	};

}

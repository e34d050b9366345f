/*
 * Holds one bill query result of three strings and carries it between Android components as a
 * Parcel. The constructor and writeToParcel move itemname, paytag and fee in that order. fee is
 * kept as text, so any amount arithmetic must parse it first.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: QueryBillResultData
 * @Description: 账单查询的结果3
 */
public final class QueryBillResultData implements Parcelable {

	/**
	 * @Fields itemname 账单名称
	 */
	public String itemname;

	/**
	 * @Fields paytag 是否多账期，Y多，N非多
	 */
	public String paytag;

	/**
	 * @Fields fee 账单金额 如果paytag=N,返回实际账单金额，如果paytag=Y,返回0
	 */
	public String fee;

	/**
	 * Every field starts as null until set.
	 */
	public QueryBillResultData() {
	}

	/**
	 * Android looks this field up by name to rebuild instances.
	 */
	public static final Parcelable.Creator<QueryBillResultData> CREATOR = new Creator<QueryBillResultData>() {

		@Override
		public QueryBillResultData[] newArray(int size) {
			return new QueryBillResultData[size];
		}

		@Override
		public QueryBillResultData createFromParcel(Parcel source) {
			return new QueryBillResultData(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private QueryBillResultData(Parcel in) {
		// Reads itemname, paytag and fee in the write order, since the Parcel keeps no names.
		this.itemname = in.readString();
		this.paytag = in.readString();
		this.fee = in.readString();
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
		// Must keep the three-string order that the constructor reads.
		dest.writeString(this.itemname);
		dest.writeString(this.paytag);
		dest.writeString(this.fee);

	}

}

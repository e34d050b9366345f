package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: QueryFeeResultData
 * @Description: 查询物业费列表实数类
 */
public final class QueryFeeResultData implements Parcelable {

	/**
	 * @Fields itemname 费用名称
	 */
	public String itemname;

	/**
	 * @Fields billid 费用id
	 */
	public String billid;

	/**
	 * @Fields fee 费用价格
	 */
	public String fee;

	/**
	 * @Fields startdate 费用开始时间
	 */
	public String startdate;

	/**
	 * @Fields enddate 费用结束时间
	 */
	public String enddate;

	/**
	 * @Fields isChecked 选中状态 0表示未选中，1表示选中
	 */
	public String isChecked;

	public QueryFeeResultData() {
	}

	public static final Parcelable.Creator<QueryFeeResultData> CREATOR = new Creator<QueryFeeResultData>() {

		@Override
		public QueryFeeResultData[] newArray(int size) {
			return new QueryFeeResultData[size];
		}

		@Override
		public QueryFeeResultData createFromParcel(Parcel source) {
			return new QueryFeeResultData(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private QueryFeeResultData(Parcel in) {
		// The six strings are read in declaration order, matching writeToParcel.
		this.itemname = in.readString();
		this.billid = in.readString();
		this.fee = in.readString();
		this.startdate = in.readString();
		this.enddate = in.readString();
		this.isChecked = in.readString();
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
		// Keep this order identical to the Parcel constructor.
		dest.writeString(this.itemname);
		dest.writeString(this.billid);
		dest.writeString(this.fee);
		dest.writeString(this.startdate);
		dest.writeString(this.enddate);
		dest.writeString(this.isChecked);
	}

}

/*
 * Holds a property fee order's id and total amount as strings, and can travel as a Parcel or
 * through Java serialization. Instances built with the no-argument constructor start with both
 * fields set to empty strings, not null. Instances rebuilt from a Parcel take whatever values were
 * written.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @ClassName: PropertyFeeResultData
 * @Description: 物业费订单实体类
 */
public final class PropertyFeeResultData implements Parcelable, Serializable {

	/**
	 * @Fields orderId 表示流水号 订单id
	 */
	public String orderId = "";

	/**
	 * @Fields totalFee 总金额
	 */
	public String totalFee = "";

	/**
	 * Android finds this field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<PropertyFeeResultData> CREATOR = new Creator<PropertyFeeResultData>() {

		@Override
		public PropertyFeeResultData[] newArray(int size) {
			return new PropertyFeeResultData[size];
		}

		@Override
		public PropertyFeeResultData createFromParcel(Parcel source) {
			return new PropertyFeeResultData(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private PropertyFeeResultData(Parcel in) {
		// These assignments replace the empty-string defaults, so a null that was written comes
		// back as null.
		this.orderId = in.readString();
		this.totalFee = in.readString();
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
		// orderId first, then totalFee, as the constructor reads them.
		dest.writeString(this.orderId);
		dest.writeString(this.totalFee);
	}

	/**
	 * Leaves orderId and totalFee at their empty-string defaults.
	 */
	public PropertyFeeResultData() {
		super();
	}

}

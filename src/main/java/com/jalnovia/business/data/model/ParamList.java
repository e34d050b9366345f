/*
 * Holds a string code and its string value, and can travel either as a Parcel or through Java
 * serialization.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @ClassName: ParamList
 * @Description: 获取参数集合
 */
public final class ParamList implements Parcelable, Serializable {

	/**
	 * @Fields paramCode 编码
	 */
	public String paramCode;

	/**
	 * @Fields paramValue 编码值
	 */
	public String paramValue;

	/**
	 * Both fields start as null until set.
	 */
	public ParamList() {
	}

	/**
	 * Android finds this field by name to rebuild ParamList instances.
	 */
	public static final Parcelable.Creator<ParamList> CREATOR = new Creator<ParamList>() {

		@Override
		public ParamList[] newArray(int size) {
			return new ParamList[size];
		}

		@Override
		public ParamList createFromParcel(Parcel source) {
			return new ParamList(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private ParamList(Parcel in) {
		// paramCode is read before paramValue, matching the write order.
		this.paramCode = in.readString();
		this.paramValue = in.readString();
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
		// Must keep the same two-string order as the constructor.
		dest.writeString(this.paramCode);
		dest.writeString(this.paramValue);
	}

}

/*
 * Holds a user id and a cell id as strings and carries them between Android components as a
 * Parcel, with userid written and read before cellid.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: QueryRoom
 * @Description: 查询房屋性质实体类
 */
public final class QueryRoom implements Parcelable {
	/**
	 * @Fields userid 用户id
	 */
	public String userid;

	/**
	 * @Fields cellid 具体房屋的id
	 */
	public String cellid;

	/**
	 * Both ids start as null until set.
	 */
	public QueryRoom() {
	}

	/**
	 * Android finds this field by name to rebuild QueryRoom instances.
	 */
	public static final Parcelable.Creator<QueryRoom> CREATOR = new Creator<QueryRoom>() {

		@Override
		public QueryRoom[] newArray(int size) {
			return new QueryRoom[size];
		}

		@Override
		public QueryRoom createFromParcel(Parcel source) {
			return new QueryRoom(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private QueryRoom(Parcel in) {
		// Order must match writeToParcel: userid, then cellid.
		this.userid = in.readString();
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
		// Keep userid first, as the constructor reads it first.
		dest.writeString(this.userid);
		dest.writeString(this.cellid);

	}

}

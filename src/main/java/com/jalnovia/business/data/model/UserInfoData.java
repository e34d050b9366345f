/*
 * Holds a user's profile: ids, contact details, personal fields, several code strings and a
 * numeric cellid. It is a Parcelable, so writeToParcel flattens every field into a Parcel and
 * CREATOR rebuilds the object through the private Parcel constructor.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息对象
 */
public final class UserInfoData implements Parcelable {

	public UserInfoData() {

	}

	public long cellid;
	public String defaultcode;
	public String floorcode;
	public String headimg;
	public String housecode;
	public String interest;
	public String job;
	public String mail;
	public String sex;
	public String teleno;
	public String userid;
	public String username;

	/**
	 * The read order must match writeToParcel exactly: eleven strings from userid to housecode,
	 * then cellid as a long. The field declaration order is different and does not matter here.
	 */
	private UserInfoData(Parcel in) {
		userid = in.readString();
		username = in.readString();
		teleno = in.readString();
		sex = in.readString();
		job = in.readString();
		interest = in.readString();
		headimg = in.readString();
		mail = in.readString();
		defaultcode = in.readString();
		floorcode = in.readString();
		housecode = in.readString();
		cellid = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(teleno);
		dest.writeString(sex);
		dest.writeString(job);
		dest.writeString(interest);
		dest.writeString(headimg);
		dest.writeString(mail);
		dest.writeString(defaultcode);
		dest.writeString(floorcode);
		dest.writeString(housecode);
		dest.writeLong(cellid);
	}

	/**
	 * Android uses this to rebuild instances and typed arrays when a Parcel is unpacked.
	 */
	public static final Creator<UserInfoData> CREATOR = new Creator<UserInfoData>() {

		public UserInfoData createFromParcel(Parcel source) {
			return new UserInfoData(source);
		}

		public UserInfoData[] newArray(int size) {
			return new UserInfoData[size];
		}

	};
}

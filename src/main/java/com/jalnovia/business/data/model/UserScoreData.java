/*
 * Holds a user's score and user id. It can travel as a Parcelable through CREATOR, or through Java
 * serialization.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class UserScoreData implements Parcelable,Serializable {

	/**
	 * Both fields start as empty strings, so a new instance has no null fields until something
	 * assigns null.
	 */
	public String intergral="";
	public String userid="";
	public UserScoreData() {

	}
	
	
	@SuppressWarnings("static-access")
	private UserScoreData(Parcel in) {
		this.intergral = in.readString();
		this.userid = in.readString();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.intergral);
		dest.writeString(this.userid);
	}


	public static final Creator<UserScoreData> CREATOR = new Creator<UserScoreData>() {

		public UserScoreData createFromParcel(Parcel source) {
			return new UserScoreData(source);
		}

		public UserScoreData[] newArray(int size) {
			return new UserScoreData[size];
		}
	};
}

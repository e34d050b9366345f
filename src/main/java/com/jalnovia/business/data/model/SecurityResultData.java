/*
 * Parcelable result of a staff lookup: user id, user name, staff number and a boolean state. Three
 * strings come first, then the flag, and the constructor reads them back in the same order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class SecurityResultData implements Parcelable{
	public String userid;
	public String username;
	public String staffnum;
	public boolean e_State;
	
	public static final Creator<SecurityResultData> CREATOR = new Creator<SecurityResultData>() {
		public SecurityResultData createFromParcel(Parcel source) {
			return new SecurityResultData(source);
		}

		public SecurityResultData[] newArray(int size) {
			return new SecurityResultData[size];
		}
	};

	public SecurityResultData() {
	}

	private SecurityResultData(Parcel source) {
		userid = source.readString();
		username = source.readString();
		staffnum = source.readString();
		// Parcel has no plain boolean slot here, so the flag travels as an int: true is written as
		// 1, and only 1 reads back as true.
		e_State = (source.readInt() == 1);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userid);
		dest.writeString(username);
		dest.writeString(staffnum);
		// Must stay the last value written, matching the read order in the private constructor.
		dest.writeInt((e_State? 1 : 0));
		
	}

	
}

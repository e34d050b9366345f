/*
 * Parcelable category entry with a code, name and type string plus a selection flag. The parcel
 * holds only the three strings, read back in the order they are written.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveMoneySortInfo implements Parcelable {
	public String categoryCode;
	public String categoryName;
	public String categoryType;
	/**
	 * Not written to the parcel, so every instance rebuilt through CREATOR starts with
	 * selectedFlag false whatever the sender had.
	 */
	public boolean selectedFlag = false;

	public SaveMoneySortInfo() {
	}

	public static final Creator<SaveMoneySortInfo> CREATOR = new Creator<SaveMoneySortInfo>() {
		public SaveMoneySortInfo createFromParcel(Parcel source) {
			return new SaveMoneySortInfo(source);
		}

		public SaveMoneySortInfo[] newArray(int size) {
			return new SaveMoneySortInfo[size];
		}
	};

	/**
	 * Reads must stay in the same order as the writes in writeToParcel: code, name, type.
	 */
	private SaveMoneySortInfo(Parcel source) {
		categoryCode = source.readString();
		categoryName = source.readString();
		categoryType = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryCode);
		dest.writeString(categoryName);
		dest.writeString(categoryType);
	}
}

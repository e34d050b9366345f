/*
 * Parcelable holder for one partner shop tile: id, background and logo image references, two ad
 * text lines and a sort value, all kept as strings. The private Parcel constructor reads the six
 * strings in exactly the order writeToParcel writes them, so a new field must go in the same
 * position in both methods.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveMoneyShopInfo implements Parcelable {

	public String partnerId;
	public String partnerBackground;
	public String partnerLogo;
	public String adFirst;
	public String adSecond;
	public String partnerSort;

	public SaveMoneyShopInfo() {
	}

	/**
	 * Android uses this CREATOR to rebuild instances and arrays from a Parcel; it delegates to the
	 * private constructor.
	 */
	public static final Creator<SaveMoneyShopInfo> CREATOR = new Creator<SaveMoneyShopInfo>() {
		public SaveMoneyShopInfo createFromParcel(Parcel source) {
			return new SaveMoneyShopInfo(source);
		}

		public SaveMoneyShopInfo[] newArray(int size) {
			return new SaveMoneyShopInfo[size];
		}
	};

	private SaveMoneyShopInfo(Parcel source) {
		partnerId = source.readString();
		partnerBackground = source.readString();
		partnerLogo = source.readString();
		adFirst = source.readString();
		adSecond = source.readString();
		partnerSort = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(partnerId);
		dest.writeString(partnerBackground);
		dest.writeString(partnerLogo);
		dest.writeString(adFirst);
		dest.writeString(adSecond);
		dest.writeString(partnerSort);
	}

}

/*
 * Holds a large and a small repair picture URL and carries them as a Parcel. OrderDetailresultData
 * rebuilds its repairUrlList through this CREATOR, one element at a time.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: RepairPictureUrl
 * @Description: repairPicture和小图片url
 */
public class RepairPictureUrl implements Parcelable {

	/**
	 * Written and read first in the Parcel.
	 */
	public String repairPicture;

	public String repairPictureSmall;

	/**
	 * Both URLs start as null until set.
	 */
	public RepairPictureUrl() {
	}

	/**
	 * Used by Parcel.createTypedArrayList when an order detail's repair picture list is read back.
	 */
	public static final Parcelable.Creator<RepairPictureUrl> CREATOR = new Creator<RepairPictureUrl>() {

		@Override
		public RepairPictureUrl[] newArray(int size) {
			return new RepairPictureUrl[size];
		}

		@Override
		public RepairPictureUrl createFromParcel(Parcel source) {
			return new RepairPictureUrl(source);
		}
	};

	/**
	 * Reads repairPicture and then repairPictureSmall, matching the write order.
	 */
	private RepairPictureUrl(Parcel in) {
		this.repairPicture = in.readString();
		this.repairPictureSmall = in.readString();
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
	 * Parcel序列化将实体类的值写入Parcel包
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must keep the same two-string order as the Parcel constructor.
		dest.writeString(this.repairPicture);
		dest.writeString(this.repairPictureSmall);
	}

}

/*
 * Partner-level cart data plus order fields. Its own parcel layout is seven strings in this order:
 * partnerId, partnerName, partnerCarriage, partnerSelect, vefityInfo, partnerAmount,
 * partnerFreight. ShoppingInfo writes only the first four of these for its embedded header, so the
 * two layouts cannot be read with each other's code.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingItemInfo implements Parcelable{
	public String partnerId;
	public String partnerName;
	public String partnerCarriage;
	public String partnerSelect;
	
	
	/**
	 * publishId, count and goodsNum are not part of the parcel, so they are null on any instance
	 * rebuilt through CREATOR.
	 */
	public String publishId;
	public String count;
	public String goodsNum;
	public String vefityInfo;
	public String partnerAmount;
	public String partnerFreight;
	
	public static final Creator<ShoppingItemInfo> CREATOR = new Creator<ShoppingItemInfo>() {
		public ShoppingItemInfo createFromParcel(Parcel source) {
			return new ShoppingItemInfo(source);
		}

		public ShoppingItemInfo[] newArray(int size) {
			return new ShoppingItemInfo[size];
		}
	};

	public ShoppingItemInfo() {
	}

	private ShoppingItemInfo(Parcel source) {
		partnerId = source.readString();
		partnerName = source.readString();
		partnerCarriage = source.readString();
		partnerSelect = source.readString();
		// Fifth in the read sequence, matching its fifth position among the writes below; moving
		// either one shifts every later field.
		vefityInfo = source.readString();
		
		partnerAmount = source.readString();
		partnerFreight = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(partnerId);
		dest.writeString(partnerName);
		dest.writeString(partnerCarriage);
		dest.writeString(partnerSelect);
		dest.writeString(vefityInfo);
		
		dest.writeString(partnerAmount);
		dest.writeString(partnerFreight);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}

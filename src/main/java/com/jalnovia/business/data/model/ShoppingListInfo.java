/*
 * Parcelable goods line in a cart: ids, picture references, prices, count, texts, carriage,
 * selection and purchase-limit values, all as strings. The constructor and writeToParcel handle
 * the same 15 strings in the same order. ShoppingInfo writes and reads this order inline for each
 * list item, so a change here must also be copied there to keep the two consistent.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingListInfo implements Parcelable {

	public String publishId;
	public String goodsId;
	public String goodsPic;
	public String price;
	public String nowPrice;
	public String count;
	public String title;
	public String carriage;
	public String selectStatus;
	public String description;
	public String subTitle;
	public String buyLimit;
	public String isLimit;
	
	public String goodsSmallPic;
	public String originalBigPic;



	public static final Creator<ShoppingListInfo> CREATOR = new Creator<ShoppingListInfo>() {
		public ShoppingListInfo createFromParcel(Parcel source) {
			return new ShoppingListInfo(source);
		}

		public ShoppingListInfo[] newArray(int size) {
			return new ShoppingListInfo[size];
		}
	};

	public ShoppingListInfo() {
	}

	/**
	 * The reads follow the write order in writeToParcel exactly; a missing or reordered read
	 * shifts every later field onto the wrong value.
	 */
	private ShoppingListInfo(Parcel source) {
		
		publishId = source.readString();
		goodsId = source.readString();
		goodsPic = source.readString();
		price = source.readString();
		nowPrice = source.readString();
		count = source.readString();
		title = source.readString();
		carriage = source.readString();
		selectStatus = source.readString();
		description = source.readString();	
		subTitle = source.readString();
		buyLimit = source.readString();
		isLimit = source.readString();
		
		// The two picture fields come last in both the read and the write sequence.
		goodsSmallPic = source.readString();
		originalBigPic = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same 15-string order as the per-item block ShoppingInfo writes, so an item has the same
	 * layout whichever class writes it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(publishId);
		dest.writeString(goodsId);
		dest.writeString(goodsPic);
		dest.writeString(price);
		dest.writeString(nowPrice);
		dest.writeString(count);
		dest.writeString(title);
		dest.writeString(carriage);
		dest.writeString(selectStatus);
		dest.writeString(description);
		dest.writeString(subTitle);
		dest.writeString(buyLimit);
		dest.writeString(isLimit);
		
		dest.writeString(goodsSmallPic);
		dest.writeString(originalBigPic);
	}



}

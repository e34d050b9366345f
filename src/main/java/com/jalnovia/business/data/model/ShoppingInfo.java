/*
 * Parcelable cart group made of one partner header (subData) and the goods lines under it
 * (subList). It does not use the header's or the items' own Parcelable code. writeToParcel writes
 * four partner strings, then the item count, then 15 strings per item, and the private constructor
 * reads that exact sequence back field by field. Any change to the field list must be made in both
 * places in the same position.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShoppingInfo implements Parcelable{
	
	/**
	 * Created eagerly so the private constructor can assign its fields directly; only partnerId,
	 * partnerName, partnerCarriage and partnerSelect survive a parcel round trip, and the other
	 * ShoppingItemInfo fields come back null.
	 */
	public ShoppingItemInfo subData = new ShoppingItemInfo();
	public List<ShoppingListInfo> subList = new ArrayList<ShoppingListInfo>();
	
	public static final Creator<ShoppingInfo> CREATOR = new Creator<ShoppingInfo>() {
		public ShoppingInfo createFromParcel(Parcel source) {
			return new ShoppingInfo(source);
		}

		public ShoppingInfo[] newArray(int size) {
			return new ShoppingInfo[size];
		}
	};

	public ShoppingInfo() {
	}

	private ShoppingInfo(Parcel source) {
		
		subData.partnerId = source.readString();
		subData.partnerName = source.readString();
		subData.partnerCarriage = source.readString();
		subData.partnerSelect = source.readString();
		
		
		// The count written by writeToParcel drives the loop; with 0 the list stays empty.
		// Example: two items take 4 strings, 1 int and 30 item strings in total.
		int size = source.readInt();
		for (int i = 0; i < size; i++) {
			// The new item is appended before get(i) is used, which points at it because subList
			// starts empty; field initializers run before this constructor body.
			subList.add(new ShoppingListInfo());
			subList.get(i).publishId = source.readString();
			subList.get(i).goodsId = source.readString();
			subList.get(i).goodsPic = source.readString();
			subList.get(i).price = source.readString();
			subList.get(i).nowPrice = source.readString();
			subList.get(i).count = source.readString();
			subList.get(i).title = source.readString();
			subList.get(i).carriage = source.readString();
			subList.get(i).selectStatus = source.readString();
			subList.get(i).description = source.readString();
			subList.get(i).subTitle = source.readString();
			subList.get(i).buyLimit = source.readString();
			subList.get(i).isLimit = source.readString();
			
			subList.get(i).goodsSmallPic = source.readString();
			subList.get(i).originalBigPic = source.readString();
		}
	}

	public ShoppingItemInfo getSubData() {
		return subData;
	}

	public void setSubData(ShoppingItemInfo subData) {
		this.subData = subData;
	}

	public List<ShoppingListInfo> getSubList() {
		return subList;
	}

	/**
	 * writeToParcel calls subList.size() and reads subData's fields, so neither may be null when
	 * the object is parceled.
	 */
	public void setSubList(List<ShoppingListInfo> subList) {
		this.subList = subList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(subData.partnerId);
		dest.writeString(subData.partnerName);
		dest.writeString(subData.partnerCarriage);
		dest.writeString(subData.partnerSelect);
		
		dest.writeInt(subList.size());
		// These 15 writes must match, one for one, the reads in the private constructor; they also
		// follow ShoppingListInfo's own parcel order.
		for (int i = 0; i < subList.size(); i++) {
			dest.writeString(subList.get(i).publishId);
			dest.writeString(subList.get(i).goodsId);
			dest.writeString(subList.get(i).goodsPic);
			dest.writeString(subList.get(i).price);
			dest.writeString(subList.get(i).nowPrice);
			dest.writeString(subList.get(i).count);
			dest.writeString(subList.get(i).title);
			dest.writeString(subList.get(i).carriage);
			dest.writeString(subList.get(i).selectStatus);
			dest.writeString(subList.get(i).description);
			dest.writeString(subList.get(i).subTitle);
			dest.writeString(subList.get(i).buyLimit);
			dest.writeString(subList.get(i).isLimit);
			
			dest.writeString(subList.get(i).goodsSmallPic);
			dest.writeString(subList.get(i).originalBigPic);
		}
	}
	
}

/*
 * Pairs one SaveMoneyInfo category with a list of SaveMoneyShopInfo entries and carries both as
 * one Parcel. The category is not written as a nested Parcelable: its four strings are written
 * inline, followed by the list. writeToParcel reads subData's fields directly, so subData has to
 * be set before the object is written.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 
 * @ClassName: SaveMoneyInfos
 * @Description: 二级目录实体类
 */
public class SaveMoneyInfos implements Parcelable {

	/**
	 * Must be non-null when writeToParcel runs, because its fields are read without a null check.
	 */
	public SaveMoneyInfo subData;
	/**
	 * Written with writeList and read back as an ArrayList; a null list is written as null and
	 * read back as null.
	 */
	public List<SaveMoneyShopInfo> subList;

	/**
	 * Both fields start as null; set subData before parceling.
	 */
	public SaveMoneyInfos() {
	}

	public SaveMoneyInfo getSubData() {
		return subData;
	}

	public void setSubData(SaveMoneyInfo subData) {
		this.subData = subData;
	}

	public List<SaveMoneyShopInfo> getSubList() {
		return subList;
	}

	public void setSubList(List<SaveMoneyShopInfo> subList) {
		this.subList = subList;
	}

	/**
	 * Android looks this field up by name to rebuild instances.
	 */
	public static final Parcelable.Creator<SaveMoneyInfos> CREATOR = new Creator<SaveMoneyInfos>() {

		@Override
		public SaveMoneyInfos[] newArray(int size) {
			return new SaveMoneyInfos[size];
		}

		@Override
		public SaveMoneyInfos createFromParcel(Parcel source) {
			return new SaveMoneyInfos(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private SaveMoneyInfos(Parcel in) {
		// subData is always created here, then filled with the four strings in SaveMoneyInfo's
		// order. The shop list is read after those four strings.
		this.subData = new SaveMoneyInfo();
		this.subData.classifyId = in.readString();
		this.subData.classifyTitle = in.readString();
		this.subData.classifySort = in.readString();
		this.subData.classifyImg = in.readString();
		// writeList stores each element with its class name, so SaveMoneyShopInfo's class loader
		// is needed to find that class when the list is read.
		this.subList = in.readArrayList(SaveMoneyShopInfo.class.getClassLoader());
	}

	/**
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// 0 means no file descriptors are flattened.
		return 0;
	}

	/**
	 * Parcel序列化
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four strings go in SaveMoneyInfo's own order, which the constructor expects.
		dest.writeString(this.subData.classifyId);
		dest.writeString(this.subData.classifyTitle);
		dest.writeString(this.subData.classifySort);
		dest.writeString(this.subData.classifyImg);
		// Written after the four subData strings, where the constructor reads the list.
		dest.writeList(this.subList);
	}

}

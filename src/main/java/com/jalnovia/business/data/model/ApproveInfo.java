/*
 * Bundles a list of approval entries so it can be passed through a Parcel. Only subList is
 * parceled: subData is neither written nor read, so it is null after unparceling. Each entry
 * carries just its eight string fields, so on the receiving side reason is null and pictureUrlList
 * is empty.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ApproveInfo implements Parcelable {
	public ApproveListInfo subData = null;
	/**
	 * Starts as an empty list, so a fresh instance writes a count of 0 and reads back with no
	 * entries.
	 */
	public List<ApproveListInfo> subList = new ArrayList<ApproveListInfo>();

	public ApproveInfo() {
	}


	private ApproveInfo(Parcel source) {
		// The entry count is read first, then one new entry is filled per eight strings.
		int count = source.readInt();
		for (int i = 0; i < count; i++) {
			subList.add(new ApproveListInfo());
			// get(i) works because exactly one entry was appended just above, so index i is the
			// newest element.
			subList.get(i).id = source.readString();
			subList.get(i).userName = source.readString();
			subList.get(i).addr = source.readString();
			subList.get(i).indbTime = source.readString();
			subList.get(i).checkState = source.readString();
			subList.get(i).checkName = source.readString();
			subList.get(i).url1 = source.readString();
			subList.get(i).url2 = source.readString();
		}

	}

	public List<ApproveListInfo> getSubList() {
		return subList;
	}

	/**
	 * Replaces the list reference itself; writeToParcel calls size() on it, so it must not be null
	 * when the object is parceled.
	 */
	public void setSubList(List<ApproveListInfo> subList) {
		this.subList = subList;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The entry count is written first, then eight strings per entry.
		dest.writeInt(subList.size());
		for (int i = 0; i < subList.size(); i++) {
			dest.writeString(subList.get(i).id);
			dest.writeString(subList.get(i).userName);
			dest.writeString(subList.get(i).addr);
			dest.writeString(subList.get(i).indbTime);
			dest.writeString(subList.get(i).checkState);
			dest.writeString(subList.get(i).checkName);
			dest.writeString(subList.get(i).url1);
			dest.writeString(subList.get(i).url2);
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ApproveInfo> CREATOR = new Parcelable.Creator<ApproveInfo>() {
		@Override
		public ApproveInfo createFromParcel(Parcel source) {
			return new ApproveInfo(source);
		}

		@Override
		public ApproveInfo[] newArray(int size) {
			return new ApproveInfo[size];
		}
	};

}

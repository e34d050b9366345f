/*
 * Parcelable grouping of a ColumnData header with a list of ColumnList entries. The private
 * constructor builds a fresh ColumnData, fills its sSort and sTitle from the parcel and then reads
 * the list through ColumnList.CREATOR, mirroring what writeToParcel writes.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class StrategyData implements Parcelable {

	public StrategyData() {
	}

	public static final Creator<StrategyData> CREATOR = new Creator<StrategyData>() {
		public StrategyData createFromParcel(Parcel source) {
			return new StrategyData(source);
		}

		public StrategyData[] newArray(int size) {
			return new StrategyData[size];
		}
	};

	private StrategyData(Parcel source) {
		// Only sSort and sTitle are restored into the new header, because those are the only
		// header values written.
		subData = new ColumnData();
		subData.sSort = source.readString();
		subData.sTitle = source.readString();

		// subList is already a non-null empty list here, since field initializers run before the
		// constructor body even though the field is declared below.
		source.readTypedList(subList, ColumnList.CREATOR);
	}

	/**
	 * Null after the no-arg constructor; writeToParcel dereferences it, so it must be set before
	 * the object is parceled.
	 */
	public ColumnData subData;
	public List<ColumnList> subList = new ArrayList<ColumnList>();

	public ColumnData getsubData() {
		return subData;
	}

	public void setsubData(ColumnData subData) {
		this.subData = subData;
	}

	public List<ColumnList> getsubList() {
		return subList;
	}

	public void setsubList(List<ColumnList> subList) {
		this.subList = subList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout: two header strings, then the columns.
		dest.writeString(subData.sSort);
		dest.writeString(subData.sTitle);

		// Each column is written by ColumnList itself, after the count of columns.
		dest.writeTypedList(subList);

	}
}

/*
 * Holds a block style and a list of BlockList entries and passes both through a Parcel. Only
 * blockData.blockStyle is written, followed by the typed list, and the private constructor reads
 * them back in that order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 区块选项
 * 
 */
public class ColumnList implements Parcelable {
	public BlockData blockData = new BlockData();
	public List<BlockList> blockList = new ArrayList<BlockList>();

	public ColumnList() {

	}

	private ColumnList(Parcel source) {
		blockData.blockStyle = source.readString();
		// readTypedList fills the list already created by the field initializer, building each
		// element with BlockList.CREATOR, so that CREATOR must mirror BlockList.writeToParcel.
		source.readTypedList(blockList, BlockList.CREATOR);

	}

	public BlockData getblockData() {
		return blockData;
	}

	public void setblockData(BlockData blockData) {
		this.blockData = blockData;
	}

	public List<BlockList> getblockList() {
		return blockList;
	}

	public void setblockList(List<BlockList> blockList) {
		this.blockList = blockList;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(blockData.blockStyle);
		// Each block is written by BlockList itself, after the count of blocks.
		dest.writeTypedList(blockList);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<ColumnList> CREATOR = new Parcelable.Creator<ColumnList>() {
		@Override
		public ColumnList createFromParcel(Parcel source) {
			return new ColumnList(source);
		}

		@Override
		public ColumnList[] newArray(int size) {
			return new ColumnList[size];
		}
	};

}

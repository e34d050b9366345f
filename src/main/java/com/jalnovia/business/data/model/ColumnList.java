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
	/**
	 * blockData and blockList are created up front, so the getters never return null unless a
	 * setter puts null in.
	 */
	public BlockData blockData = new BlockData();
	public List<BlockList> blockList = new ArrayList<BlockList>();

	public ColumnList() {

	}

	private ColumnList(Parcel source) {
		// blockList is still the new empty list when this runs, so only blockStyle is read back.
		blockData.blockStyle = source.readString();
		for (int i = 0; i < blockList.size(); i++) {
			blockList.get(i).paramData.scImg = source.readString();
			blockList.get(i).paramData.scType = source.readString();
			blockList.get(i).paramData.srSort = source.readString();
			for (int j = 0; j < blockList.get(i).paramList.size(); j++) {
				blockList.get(i).paramList.get(j).paramCode = source
						.readString();
				blockList.get(i).paramList.get(j).paramValue = source
						.readString();
			}
		}

	}

	public BlockData getblockData() {
		return blockData;
	}

	/**
	 * Despite its name, this sets blockData.
	 */
	public void setSubData(BlockData blockData) {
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
		// Nested entries are written with no count at either level, so their number cannot be
		// recovered from the Parcel.
		for (int i = 0; i < blockList.size(); i++) {
			dest.writeString(blockList.get(i).paramData.scImg);
			dest.writeString(blockList.get(i).paramData.scType);
			dest.writeString(blockList.get(i).paramData.srSort);
			for (int j = 0; j < blockList.get(i).paramList.size(); j++) {
				dest.writeString(blockList.get(i).paramList.get(j).paramCode);
				dest.writeString(blockList.get(i).paramList.get(j).paramValue);
			}
		}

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

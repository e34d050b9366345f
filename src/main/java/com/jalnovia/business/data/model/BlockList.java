/*
 * Holds one block: a ParamData header and a list of code and value pairs. The header is parceled
 * as three strings, followed by a count and then two strings per pair. The private constructor
 * rebuilds both parts in that exact order, and the class is also marked Serializable.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 区块列表项
 * 
 */
public final class BlockList implements Parcelable, Serializable {
	/**
	 * Left null by the no-arg constructor; writeToParcel dereferences it, so it has to be assigned
	 * before parceling.
	 */
	public ParamData paramData;
	public List<ParamList> paramList = new ArrayList<ParamList>();

	/**
	 * Parcel 反序列化
	 * */
	private BlockList(Parcel source) {
		// A new ParamData is built here because the parcel holds only its three fields, not the
		// object itself.
		paramData = new ParamData();
		paramData.scImg = source.readString();
		paramData.scType = source.readString();
		paramData.srSort = source.readString();
		// The entry count comes first, followed by one code and value pair per entry.
		int count = source.readInt();
		for (int i = 0; i < count; i++) {
			ParamList item = new ParamList();
			item.paramCode = source.readString();
			item.paramValue = source.readString();
			paramList.add(item);
		}

	}

	public BlockList() {

	}

	public ParamData getParamData() {
		return paramData;
	}

	public void setParamData(ParamData paramData) {
		this.paramData = paramData;
	}

	public List<ParamList> getParamList() {
		return paramList;
	}

	public void setParamList(List<ParamList> paramList) {
		this.paramList = paramList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel 序列化
	 * */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These three header strings must stay ahead of the count, since the reader expects them
		// first.
		dest.writeString(paramData.scImg);
		dest.writeString(paramData.scType);
		dest.writeString(paramData.srSort);
		// The entry count is written first, then one code and value pair per entry.
		dest.writeInt(paramList.size());
		for (int i = 0; i < paramList.size(); i++) {
			dest.writeString(paramList.get(i).paramCode);
			dest.writeString(paramList.get(i).paramValue);
		}
	}

	/**
	 * 可以从Parcel中读出要反序列化的对象
	 * */
	public static final Parcelable.Creator<BlockList> CREATOR = new Parcelable.Creator<BlockList>() {
		@Override
		public BlockList createFromParcel(Parcel source) {
			return new BlockList(source);
		}

		@Override
		public BlockList[] newArray(int size) {
			return new BlockList[size];
		}
	};

}

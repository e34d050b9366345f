package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Column and block data, walked three levels deep when parceled.
 */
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
		subData = new ColumnData();
		subData.sSort = source.readString();
		subData.sTitle = source.readString();

		for (int i = 0; i < subList.size(); i++) {
			subList.get(i).blockData.blockStyle = source.readString();
			for (int j = 0; j < subList.get(i).blockList.size(); j++) {
				subList.get(i).blockList.get(j).paramData.scImg = source.readString();
				subList.get(i).blockList.get(j).paramData.scType = source.readString();
				subList.get(i).blockList.get(j).paramData.srSort = source.readString();

				for (int k = 0; k < subList.get(i).blockList.get(j).paramList.size(); k++) {
					subList.get(i).blockList.get(j).paramList.get(k).paramCode = source.readString();
					subList.get(i).blockList.get(j).paramList.get(k).paramValue = source.readString();
				}
			}
		}
	}

	/**
	 * subData has no default, so it must be set before writeToParcel is called or the first write
	 * throws NullPointerException.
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
		// Layout: two header strings, then per column its blockStyle, per block three param
		// strings, then per param a code and value pair.
		dest.writeString(subData.sSort);
		dest.writeString(subData.sTitle);

		// No list sizes are written. Only the values are written, in nested loop order.
		for (int i = 0; i < subList.size(); i++) {
			dest.writeString(subList.get(i).blockData.blockStyle);
			for (int j = 0; j < subList.get(i).blockList.size(); j++) {
				dest.writeString(subList.get(i).blockList.get(j).paramData.scImg);
				dest.writeString(subList.get(i).blockList.get(j).paramData.scType);
				dest.writeString(subList.get(i).blockList.get(j).paramData.srSort);

				for (int k = 0; k < subList.get(i).blockList.get(j).paramList.size(); k++) {
					dest.writeString(subList.get(i).blockList.get(j).paramList.get(k).paramCode);
					dest.writeString(subList.get(i).blockList.get(j).paramList.get(k).paramValue);
				}
			}
		}

	}
}

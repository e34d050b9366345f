/*
 * Describes one common question with its id, title, content, time and sort code, and can travel
 * through a Parcel or Java serialization. The fields start as empty strings, but a parcel keeps
 * whatever was written, so a field set to null stays null after unparceling.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class CommonProblemInfo implements Parcelable, Serializable {
	public String questionId = "";
	public String questionTitle = "";
	public String questionContent = "";
	public String indbTime = "";
	public String sortCode = "";

	public CommonProblemInfo() {

	}

	/**
	 * Parcel 反序列化
	 * */
	private CommonProblemInfo(Parcel source) {
		// Order must match writeToParcel exactly; the five strings carry no labels, so a
		// reordering shows up only as wrong values.
		questionId = source.readString();
		questionTitle = source.readString();
		questionContent = source.readString();
		indbTime = source.readString();
		sortCode = source.readString();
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
		dest.writeString(questionId);
		dest.writeString(questionTitle);
		dest.writeString(questionContent);
		dest.writeString(indbTime);
		dest.writeString(sortCode);
	}

	/**
	 * 可以从Parcel中读出要反序列化的对象
	 * */
	public static final Parcelable.Creator<CommonProblemInfo> CREATOR = new Parcelable.Creator<CommonProblemInfo>() {
		@Override
		public CommonProblemInfo createFromParcel(Parcel source) {
			return new CommonProblemInfo(source);
		}

		@Override
		public CommonProblemInfo[] newArray(int size) {
			return new CommonProblemInfo[size];
		}
	};

}

/*
 * Describes one listed app entry and converts it in two ways: to and from JSON with Gson, and
 * through a Parcel. The parcel layout mixes ints and strings (id, icon url, download count,
 * integral, then the remaining strings), so the reading constructor must call readInt and
 * readString in exactly the same sequence.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * @Description: [精品列表]
 */

public class BoutiqueListInfo implements Parcelable {
	public int id;//应用ID
	public String iconurl;//图标地址
	public int downloadcount;//下载量
	public int integral;//积分
	public String packagesize;//包大小
	public String downloadurl;//下载地址
	public String introduce;//描述
	public String screeshoturl1;

	public String screeshoturl2;

	public String screeshoturl3;

	public String screeshoturl4;

	public String screeshoturl5;
	public String packagename;//包名

	public String parameter;//业务参数
	public String adurl;//广告页面地址
	public String title;//标题
	public String tag;//应用名称

	/**
	 * Builds a new Gson per call and maps JSON keys onto fields by name; Gson yields null for null
	 * or empty input, which is returned as is, and malformed JSON throws Gson's
	 * JsonSyntaxException.
	 */
	public static BoutiqueListInfo convertJsonToBean(String str) {
		Gson gson = new Gson();
		BoutiqueListInfo bean = gson.fromJson(str, BoutiqueListInfo.class);
		if (null != bean) {
			return bean;
		} else {
			return null;
		}
	}
	/**
	 * Gson skips static fields by default, so CREATOR is left out, and null fields are omitted
	 * from the output.
	 */
	public static String convertToJson(BoutiqueListInfo obj){
		Gson gson = new Gson();
		return gson.toJson(obj);
	}


	private BoutiqueListInfo(Parcel source) {
		// Each value must be read with the method it was written with; reading a string where an
		// int was written would misalign every later field.
		id = source.readInt();
		iconurl = source.readString();
		downloadcount = source.readInt();
		integral = source.readInt();
		packagesize = source.readString();
		downloadurl = source.readString();
		introduce = source.readString();
		screeshoturl1 = source.readString();
		screeshoturl2 = source.readString();
		screeshoturl3 = source.readString();
		screeshoturl4 = source.readString();
		screeshoturl5 = source.readString();
		packagename = source.readString();
		parameter = source.readString();
		adurl = source.readString();
		title = source.readString();
		tag = source.readString();
	}

	public BoutiqueListInfo() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(iconurl);
		dest.writeInt(downloadcount);
		dest.writeInt(integral);
		dest.writeString(packagesize);
		dest.writeString(downloadurl);
		dest.writeString(introduce);
		dest.writeString(screeshoturl1);
		dest.writeString(screeshoturl2);
		dest.writeString(screeshoturl3);
		dest.writeString(screeshoturl4);
		dest.writeString(screeshoturl5);
		dest.writeString(packagename);
		dest.writeString(parameter);
		dest.writeString(adurl);
		dest.writeString(title);
		dest.writeString(tag);
	}

	/**
	 * 可以从Parcel中读出要反序列化的对象
	 * */
	public static final Parcelable.Creator<BoutiqueListInfo> CREATOR = new Parcelable.Creator<BoutiqueListInfo>() {
		@Override
		public BoutiqueListInfo createFromParcel(Parcel source) {
			return new BoutiqueListInfo(source);
		}

		@Override
		public BoutiqueListInfo[] newArray(int size) {
			return new BoutiqueListInfo[size];
		}
	};
}

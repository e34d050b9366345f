/*
 * Holds one goods picture as its image link, small image link and whether the original is large,
 * and moves it through an Android Parcel; the private constructor reads the three strings in the
 * order writeToParcel writes them, an order MyGoodsOrdersListData repeats by hand.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MyGoodsOrdersPicUrlData implements Parcelable {
	public String picUrl;// 商品图标
	public String picSmallUrl;// 商品小图标
	public String originalBigPic;// 原图是否为大图

	public MyGoodsOrdersPicUrlData() {
		super();
	}

	private MyGoodsOrdersPicUrlData(Parcel in) {
		picUrl = in.readString();
		picSmallUrl = in.readString();
		originalBigPic = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(picUrl);
		dest.writeString(picSmallUrl);
		dest.writeString(originalBigPic);
	}

	public static final Parcelable.Creator<MyGoodsOrdersPicUrlData> CREATOR = new Parcelable.Creator<MyGoodsOrdersPicUrlData>() {

		@Override
		public MyGoodsOrdersPicUrlData createFromParcel(Parcel in) {
			return new MyGoodsOrdersPicUrlData(in);
		}

		@Override
		public MyGoodsOrdersPicUrlData[] newArray(int size) {

			return new MyGoodsOrdersPicUrlData[size];
		}

	};

}

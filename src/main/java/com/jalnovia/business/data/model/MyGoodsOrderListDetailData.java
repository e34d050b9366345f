/*
 * Describes one goods line inside an order: publish and goods ids, unit price and count kept as
 * strings, title, image, small image and whether the original image is large. writeToParcel and
 * the private constructor share one eight-field order, and MyGoodsOrdersDetailData writes and
 * reads these same fields by hand in that order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MyGoodsOrderListDetailData implements Parcelable {

	public String publishId;// 发布ID
	public String goodsId;// 商品ID
	public String price;// 单价
	public String count;// 数量
	public String title;// 商品标题
	public String goodsPic;// 商品图片
	public String goodsSmallPic;// 小图
	public String originalBigPic;// 原图是否大图

	public MyGoodsOrderListDetailData() {
		super();
	}

	/**
	 * Keep this order in step with writeToParcel and with the per-line loop in
	 * MyGoodsOrdersDetailData.
	 */
	private MyGoodsOrderListDetailData(Parcel in) {
		publishId = in.readString();
		goodsId = in.readString();
		price = in.readString();
		count = in.readString();
		title = in.readString();
		goodsPic = in.readString();
		goodsSmallPic = in.readString();
		originalBigPic = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(publishId);
		dest.writeString(goodsId);
		dest.writeString(price);
		dest.writeString(count);
		dest.writeString(title);
		dest.writeString(goodsPic);
		dest.writeString(goodsSmallPic);
		dest.writeString(originalBigPic);
	}

	public static final Parcelable.Creator<MyGoodsOrderListDetailData> CREATOR = new Parcelable.Creator<MyGoodsOrderListDetailData>() {

		@Override
		public MyGoodsOrderListDetailData createFromParcel(Parcel in) {
			return new MyGoodsOrderListDetailData(in);
		}

		@Override
		public MyGoodsOrderListDetailData[] newArray(int size) {

			return new MyGoodsOrderListDetailData[size];
		}

	};

}

/*
 * Holds one favourited goods entry as twelve strings and parcels them in declaration order. The
 * only constructor is private and takes a Parcel, so instances come only from CREATOR.
 * GoodsCollectListData reads its elements through this CREATOR but writes their fields itself, so
 * the field order here binds both classes.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 : 条目收藏商品信息
 */

public class GoodsCollectData implements Parcelable {

    /**
     * 商品ID
     */
    public String goodsId;
    /**
     * 商品图片
     */
    public String goodsPic;
    /**
     * 合作商ID
     */
    public String partnerId;
    /**
     * 发布ID
     */
    public String publishId;
    /**
     * 商品标题
     */
    public String goodsTitle;
    /**
     * 商品子标题
     */
    public String subTitle;
    /**
     * 商品描述
     */
    public String goodsDescription;
    /**
     * 商品单价
     */
    public String price;
    /**
     * 商品折后价
     */
    public String nowPrice;
    /**
     * 商品收藏时间
     */
    public String indbTime;
    /**
     * 商品小图
     */
    public String goodsSmallPic;
    /**
     * 商品原始大图
     */
    public String originalBigPic;

    /**
     * Each readString consumes the next string slot. A new field must be added at the same
     * position here, in writeToParcel and in GoodsCollectListData.writeToParcel, or every later
     * value shifts by one.
     */
    private GoodsCollectData(Parcel in) {
        this.goodsId = in.readString();
        this.goodsPic = in.readString();
        this.partnerId = in.readString();
        this.publishId = in.readString();
        this.goodsTitle = in.readString();
        this.subTitle = in.readString();
        this.goodsDescription = in.readString();
        this.price = in.readString();
        this.nowPrice = in.readString();
        this.indbTime = in.readString();
        this.goodsSmallPic = in.readString();
        this.originalBigPic = in.readString();
    }

    /**
     * newArray returns an array of nulls of the requested size for the caller to fill.
     */
    public static final Creator<GoodsCollectData> CREATOR = new Creator<GoodsCollectData>() {
        @Override
        public GoodsCollectData createFromParcel(Parcel in) {
            return new GoodsCollectData(in);
        }

        @Override
        public GoodsCollectData[] newArray(int size) {
            return new GoodsCollectData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsId);
        dest.writeString(this.goodsPic);
        dest.writeString(this.partnerId);
        dest.writeString(this.publishId);
        dest.writeString(this.goodsTitle);
        dest.writeString(this.subTitle);
        dest.writeString(this.goodsDescription);
        dest.writeString(this.price);
        dest.writeString(this.nowPrice);
        dest.writeString(this.indbTime);
        dest.writeString(this.goodsSmallPic);
        dest.writeString(this.originalBigPic);
    }

    /**
     * Only strings are written and no file descriptors, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}

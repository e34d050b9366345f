/*
 * Holds the full detail of one goods listing and moves it through an Android Parcel. The twenty
 * string fields cover titles, prices, stock, purchase limits, supplier, classification and flags.
 * writeToParcel writes the fields in declaration order, and the private constructor, reached
 * through CREATOR, reads them back in that same order. Flags such as isLimit, isDown and
 * collectFlag are kept as strings, so any check against them is a string comparison, for example
 * against "1".
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 : 商品详情内容
 */
public class GoodsDetail implements Parcelable {

    /**
     * 商品副标题
     */
    public String subTitle;
    /**
     * 购物限制
     */
    public String buyLimit;
    /**
     * 是否是限购商品(0:不是，1：是)
     */
    public String isLimit;
    /**
     * 库存
     */
    public String stock;
    /**
     * 供应商ID
     */
    public String partnerId;
    /**
     * 供应商名称（用于区分品牌 暂定多个品牌合用一个ID的情况 多个品牌用“/”分隔，供应时只有一个）
     */
    public String partnerName;
    /**
     * 商品详细内容（HTML格式）
     */
    public String content;
    /**
     * 发布标题
     */
    public String title;
    /**
     * 商品原价
     */
    public String price;
    /**
     * 商品折后价
     */
    public String nowPrice;
    /**
     * 商品描述信息
     */
    public String description;
    /**
     * 商品是否下架（0：上架，1：下架）
     */
    public String isDown;
    /**
     * 商品分类名称
     */
    public String firstClassify;
    /**
     * 商品子分类名称
     */
    public String secondClassify;
    /**
     * 月销售量
     */
    public String saleCount;
    /**
     * 上架时间
     */
    public String publishTime;
    /**
     * 运费
     */
    public String carriage;
    /**
     * 供应商logo
     */
    public String logo;
    /**
     * 是否已经收藏（0：未收藏，1：已经收藏）
     */
    public String collectFlag;
    /**
     * 商品发布ID
     */
    public String publishId;

    /**
     * Leaves all twenty fields null for callers that set them directly.
     */
    public GoodsDetail() {
    }

    /**
     * These twenty reads mirror the twenty writes below, one for one. Changing a line on one side
     * only shifts every later field: for example, dropping the stock read would put partnerId into
     * stock and move each following value one place early.
     */
    private GoodsDetail(Parcel in) {
        this.subTitle = in.readString();
        this.buyLimit = in.readString();
        this.isLimit = in.readString();
        this.stock = in.readString();
        this.partnerId = in.readString();
        this.partnerName = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.price = in.readString();
        this.nowPrice = in.readString();
        this.description = in.readString();
        this.isDown = in.readString();
        this.firstClassify = in.readString();
        this.secondClassify = in.readString();
        this.saleCount = in.readString();
        this.publishTime = in.readString();
        this.carriage = in.readString();
        this.logo = in.readString();
        this.collectFlag = in.readString();
        this.publishId = in.readString();
    }

    /**
     * newArray only allocates a null-filled array of the requested size.
     */
    public static final Creator<GoodsDetail> CREATOR = new Creator<GoodsDetail>() {
        @Override
        public GoodsDetail createFromParcel(Parcel in) {
            return new GoodsDetail(in);
        }

        @Override
        public GoodsDetail[] newArray(int size) {
            return new GoodsDetail[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null strings and read back as null, so a partly filled detail
     * survives the round trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subTitle);
        dest.writeString(this.buyLimit);
        dest.writeString(this.isLimit);
        dest.writeString(this.stock);
        dest.writeString(this.partnerId);
        dest.writeString(this.partnerName);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.price);
        dest.writeString(this.nowPrice);
        dest.writeString(this.description);
        dest.writeString(this.isDown);
        dest.writeString(this.firstClassify);
        dest.writeString(this.secondClassify);
        dest.writeString(this.saleCount);
        dest.writeString(this.publishTime);
        dest.writeString(this.carriage);
        dest.writeString(this.logo);
        dest.writeString(this.collectFlag);
        dest.writeString(this.publishId);
    }
}

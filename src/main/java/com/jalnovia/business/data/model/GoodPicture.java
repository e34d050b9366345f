/*
 * Holds the picture links and the advert flag for one goods item and parcels them as four strings.
 * The private constructor reads them in exactly the order writeToParcel writes them: goodsPic,
 * isAd, goodsBigPic, goodsSmallPic. GoodDetailResultData writes the same four strings in the same
 * order, so a change here needs the matching change there.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 : 返回商品图文实体类
 */
public class GoodPicture implements Parcelable {

    /**
     * 图片地址
     */
    public String goodsPic;
    /**
     * 是否是广告，（0：非广告，1:广告）
     */
    public String isAd;
    /**
     * 商品大图
     */
    public String goodsBigPic;
    /**
     * 商品小图
     */
    public String goodsSmallPic;

    public GoodPicture() {
    }

    private GoodPicture(Parcel in) {
        this.goodsPic = in.readString();
        this.isAd = in.readString();
        this.goodsBigPic = in.readString();
        this.goodsSmallPic = in.readString();
    }

    public static final Creator<GoodPicture> CREATOR = new Creator<GoodPicture>() {
        @Override
        public GoodPicture createFromParcel(Parcel in) {
            return new GoodPicture(in);
        }

        @Override
        public GoodPicture[] newArray(int size) {
            return new GoodPicture[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsPic);
        dest.writeString(this.isAd);
        dest.writeString(this.goodsBigPic);
        dest.writeString(this.goodsSmallPic);
    }
}

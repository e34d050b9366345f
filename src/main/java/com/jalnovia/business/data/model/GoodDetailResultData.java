/*
 * Wraps one GoodPicture and parcels its four strings inline rather than as a nested Parcelable.
 * writeToParcel and the private constructor use the same order that GoodPicture itself uses.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 : 返回商品详情结果集合Bean类
 */
public class GoodDetailResultData implements Parcelable {

    public GoodPicture subData = new GoodPicture();

    public GoodDetailResultData() {
    }

    /**
     * subData is already a fresh GoodPicture here because field initializers run before the
     * constructor body. Replacing subData with null before writing makes writeToParcel throw.
     */
    private GoodDetailResultData(Parcel in) {
        this.subData.goodsPic = in.readString();
        this.subData.isAd = in.readString();
        this.subData.goodsBigPic = in.readString();
        this.subData.goodsSmallPic = in.readString();
    }

    public static final Creator<GoodDetailResultData> CREATOR = new Creator<GoodDetailResultData>() {
        @Override
        public GoodDetailResultData createFromParcel(Parcel in) {
            return new GoodDetailResultData(in);
        }

        @Override
        public GoodDetailResultData[] newArray(int size) {
            return new GoodDetailResultData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subData.goodsPic);
        dest.writeString(this.subData.isAd);
        dest.writeString(this.subData.goodsBigPic);
        dest.writeString(this.subData.goodsSmallPic);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Holds one popularity record with a user count, longitude, latitude, list title and bound, and
 * passes it through a Parcel. All five values are strings, so coordinates keep their text form and
 * are never parsed here.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 两点经纬度获得楼盘信息
 */
public final class CommPopularity implements Parcelable {
    public String userCount;
    public String longitude;
    public String latitude;
    public String listTitle;
    public String bound;

    /**
     * All five fields start null until assigned.
     */
    public CommPopularity() {

    }

    /**
     * Parcel 反序列化
     * */
    private CommPopularity(Parcel source) {
        // Reads in the write order of writeToParcel; longitude precedes latitude in both, and
        // swapping either side would exchange the coordinates.
        userCount = source.readString();
        longitude = source.readString();
        latitude = source.readString();
        listTitle = source.readString();
        bound = source.readString();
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
        dest.writeString(userCount);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(listTitle);
        dest.writeString(bound);
    }

    /**
     * 可以从Parcel中读出要反序列化的对象
     * */
    public static final Parcelable.Creator<CommPopularity> CREATOR = new Parcelable.Creator<CommPopularity>() {
        @Override
        public CommPopularity createFromParcel(Parcel source) {
            return new CommPopularity(source);
        }

        @Override
        public CommPopularity[] newArray(int size) {
            return new CommPopularity[size];
        }
    };
}

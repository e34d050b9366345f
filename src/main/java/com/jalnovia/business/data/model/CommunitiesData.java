/*
 * Packs one community record into an Android Parcel and rebuilds it from one. writeToParcel and
 * the private Parcel constructor handle the same twelve values in the same order: ten strings with
 * the two coordinate doubles between them. CREATOR.createFromParcel is the route into that
 * constructor. The public no-argument constructor leaves every field at its default, for callers
 * that fill the public fields directly.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 : 小区Bean
 */
public final class CommunitiesData implements Parcelable {

    public String cellid;
    public String cellname;
    public String cellintroduct;
    public String celladdr;
    public String addtime;
    public String city;
    /**
     * 当前页码
     */
    public String pagenum;
    public String x;
    public String y;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 是否关联
     */
    public String cellrelation;

    public CommunitiesData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, with pagenum last even though it is
     * declared after city. Moving a read or a write on one side only shifts every later value, and
     * the doubles would then be read from string data.
     */
    private CommunitiesData(Parcel in) {
        cellid = in.readString();
        cellname = in.readString();
        cellintroduct = in.readString();
        celladdr = in.readString();
        addtime = in.readString();
        city = in.readString();
        x = in.readString();
        y = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        cellrelation = in.readString();
        pagenum = in.readString();
    }

    public static final Creator<CommunitiesData> CREATOR = new Creator<CommunitiesData>() {
        @Override
        public CommunitiesData createFromParcel(Parcel in) {
            return new CommunitiesData(in);
        }

        @Override
        public CommunitiesData[] newArray(int size) {
            return new CommunitiesData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cellid);
        dest.writeString(cellname);
        dest.writeString(cellintroduct);
        dest.writeString(celladdr);
        dest.writeString(addtime);
        dest.writeString(city);
        dest.writeString(x);
        dest.writeString(y);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(cellrelation);
        dest.writeString(pagenum);
    }

}

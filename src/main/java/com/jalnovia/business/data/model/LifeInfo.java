/*
 * A picture, a link and a service name for one entry, moved through a Parcel with the three
 * strings written and read in the same order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 吃 喝 玩乐 
 */
public class LifeInfo implements Parcelable {

    public LifeInfo() {
    }

    public String pic;
    public String url;
    public String serviceName;

    /**
     * Reads pic, url and serviceName by position, so this sequence must mirror writeToParcel
     * exactly.
     */
    private LifeInfo(Parcel in) {
        pic = in.readString();
        url = in.readString();
        serviceName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pic);
        dest.writeString(url);
        dest.writeString(serviceName);
    }

    /**
     * Android requires this exact static name to rebuild instances.
     */
    public static final Parcelable.Creator<LifeInfo> CREATOR = new Parcelable.Creator<LifeInfo>() {

        @Override
        public LifeInfo createFromParcel(Parcel in) {
            return new LifeInfo(in);
        }

        @Override
        public LifeInfo[] newArray(int size) {
            return new LifeInfo[size];
        }
    };
}

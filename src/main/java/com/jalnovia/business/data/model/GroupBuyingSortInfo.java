/*
 * Describes one group-buying category and parcels its four string fields in a fixed order that the
 * private constructor reads back.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 团购的详情的分类
 */
public class GroupBuyingSortInfo implements Parcelable {
    public String parentId;
    public String categoryName;
    public String categoryType;
    public String categoryCode; 
    /**
     * selectedFlag is left out of the parcel, so any copy rebuilt through CREATOR starts false
     * again; the selection state lives only on the object where it was set.
     */
    public boolean selectedFlag = false;

    public GroupBuyingSortInfo() {
    }

    /**
     * Reads the same four strings in the order writeToParcel writes them.
     */
    private GroupBuyingSortInfo(Parcel in) {
        parentId = in.readString();
        categoryName = in.readString();
        categoryType = in.readString();
        categoryCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentId);
        dest.writeString(categoryName);
        dest.writeString(categoryType);
        dest.writeString(categoryCode);
    }

    public static final Parcelable.Creator<GroupBuyingSortInfo> CREATOR = new Parcelable.Creator<GroupBuyingSortInfo>() {

        @Override
        public GroupBuyingSortInfo createFromParcel(Parcel in) {
            return new GroupBuyingSortInfo(in);
        }

        @Override
        public GroupBuyingSortInfo[] newArray(int size) {
            return new GroupBuyingSortInfo[size];
        }
    };
}

/*
 * Holds one complaint type as a code plus its display name and moves it through an Android Parcel.
 * writeToParcel writes the code and then the name, and the private constructor, reached through
 * CREATOR, reads them back in that order.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能描述 : 投诉类型列表结果集合Bean类
 */
public final class ComplaintTypeData implements Parcelable {

    /**
     * 投诉类型编码（0101:物业公司;0102:物业人员;0103：小区环境;0104：公共设施设备;0105：其他）
     */
    public String complainTypeCode;
    /**
     * 投诉类型名称（0101:物业公司;0102:物业人员;0103：小区环境;0104：公共设施设备;0105：其他）
     */
    public String complainTypeName;

    public ComplaintTypeData() {
    }

    /**
     * Both values are strings, so swapping these two reads would not fail; it would silently
     * exchange code and name.
     */
    private ComplaintTypeData(Parcel in) {
        complainTypeCode = in.readString();
        complainTypeName = in.readString();
    }

    public static final Creator<ComplaintTypeData> CREATOR = new Creator<ComplaintTypeData>() {
        @Override
        public ComplaintTypeData createFromParcel(Parcel in) {
            return new ComplaintTypeData(in);
        }

        @Override
        public ComplaintTypeData[] newArray(int size) {
            return new ComplaintTypeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(complainTypeCode);
        dest.writeString(complainTypeName);
    }
}

/*
 * Holds the result of a meter reading submission and passes it between Android components as a
 * Parcelable, writing result code, reading value and reading date as strings.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MeterReadCommitInfo implements Parcelable {
    public String resultCode;//返回码
    public String currentRecordData;//当前抄表数据
    public String currentRecordDate;//当前抄表日期
    public String checkState;//复验状态
    public MeterReadCommitInfo(){

    }
    /**
     * Reads strings in the same order writeToParcel writes them; adding or reordering a field
     * means changing both places together.
     */
    private MeterReadCommitInfo(Parcel in) {
        resultCode = in.readString();
        currentRecordData = in.readString();
        currentRecordDate = in.readString();
    }

    public static final Creator<MeterReadCommitInfo> CREATOR = new Creator<MeterReadCommitInfo>() {
        @Override
        public MeterReadCommitInfo createFromParcel(Parcel in) {
            return new MeterReadCommitInfo(in);
        }

        @Override
        public MeterReadCommitInfo[] newArray(int size) {
            return new MeterReadCommitInfo[size];
        }
    };

    /**
     * 0 declares that the parcel content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultCode);
        dest.writeString(currentRecordData);
        dest.writeString(currentRecordDate);
    }
}

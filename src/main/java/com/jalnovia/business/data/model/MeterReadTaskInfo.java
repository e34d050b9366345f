/*
 * Holds one meter reading task's id, name and cell id and passes it between Android components as
 * a Parcelable.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/***********************************************************************
 * Module:  MeterReadTaskInfo.java
 * Purpose: Defines the Class MeterReadTaskInfo
 ***********************************************************************/

public class MeterReadTaskInfo implements Parcelable {
    public String taskId;//任务编号
    public String taskName;//任务名称
    public String cellId;// 所属分片编号
    public boolean selectFlag;//抄表状态
    public MeterReadTaskInfo(){

    }
    /**
     * Must read taskId, taskName and cellId in the order writeToParcel writes them, since Parcel
     * values are positional and a mismatch swaps fields.
     */
    private MeterReadTaskInfo(Parcel in) {
        taskId = in.readString();
        taskName = in.readString();
        cellId = in.readString();

    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances, so it has to stay
     * public, static and keep that name.
     */
    public static final Creator<MeterReadTaskInfo> CREATOR = new Creator<MeterReadTaskInfo>() {
        @Override
        public MeterReadTaskInfo createFromParcel(Parcel in) {
            return new MeterReadTaskInfo(in);
        }

        @Override
        public MeterReadTaskInfo[] newArray(int size) {
            return new MeterReadTaskInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(taskName);
        dest.writeString(cellId);

    }
}

/*
 * Holds one consulting message record that can travel either as an Android Parcel or by Java
 * serialization. The parcel form is six strings written and read in declaration order. Every field
 * starts as an empty string except indbTime_new, which starts null.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 功能描述 : 咨询信息Bean
 */
public final class ConsultingInfo implements Parcelable, Serializable {

    /**
     * 用户ID
     */
    public String userId = "";
    /**
     * 小区ID
     */
    public String cellId = "";
    /**
     * 评论内容
     */
    public String content = "";
    /**
     * 消息标志(0:未回复；1:未读；2:已读)
     */
    public String flag = "";
    /**
     * 回复时间1取前一个
     */
    public String indbTime = "";
    /**
     * 回复时间2取后一个
     */
    public String indbTime_new;


    /**
     * Keeps the field defaults, so a new instance has empty strings and a null indbTime_new.
     */
    public ConsultingInfo() {
    }

    /**
     * These reads replace the empty-string defaults, so a field that was written as null comes
     * back null rather than empty.
     */
    private ConsultingInfo(Parcel in) {
        userId = in.readString();
        cellId = in.readString();
        content = in.readString();
        flag = in.readString();
        indbTime = in.readString();
        indbTime_new = in.readString();
    }

    public static final Creator<ConsultingInfo> CREATOR = new Creator<ConsultingInfo>() {
        @Override
        public ConsultingInfo createFromParcel(Parcel in) {
            return new ConsultingInfo(in);
        }

        @Override
        public ConsultingInfo[] newArray(int size) {
            return new ConsultingInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(cellId);
        dest.writeString(content);
        dest.writeString(flag);
        dest.writeString(indbTime);
        dest.writeString(indbTime_new);
    }
}

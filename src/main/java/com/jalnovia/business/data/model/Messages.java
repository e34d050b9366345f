package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小区公告
 */
public class Messages implements Parcelable {

	public String id;// 公告ID
	public String noticename;// 标题
	public String content;// 内容
	public String addtime;// 发布时间
	public String detailtypename;// 公告类型名称
	public String sign;// 落款
	public String type;// 公告类型

	public Messages() {
	}

	/**
	 * Reads the seven strings in the order writeToParcel writes them.
	 */
	private Messages(Parcel in) {
		id = in.readString();
		noticename = in.readString();
		content = in.readString();
		addtime = in.readString();
		detailtypename = in.readString();
		sign = in.readString();
		type = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(noticename);
		dest.writeString(content);
		dest.writeString(addtime);
		dest.writeString(detailtypename);
		dest.writeString(sign);
		dest.writeString(type);
	}

	public static final Parcelable.Creator<Messages> CREATOR = new Parcelable.Creator<Messages>() {
		@Override
		public Messages createFromParcel(Parcel in) {
			return new Messages(in);
		}

		@Override
		public Messages[] newArray(int size) {
			return new Messages[size];
		}
	};
}

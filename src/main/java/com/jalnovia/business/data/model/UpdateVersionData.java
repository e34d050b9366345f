/*
 * Holds the data for an app version update: a tag, a URL, an update tag and a function remark. It
 * can be passed between Android components as a Parcelable; the CREATOR rebuilds it through the
 * private Parcel constructor.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class UpdateVersionData implements Parcelable {

	public String tag;
	public String url;
	public String updatetag;
	public String functionremark;

	public UpdateVersionData() {

	}

	@SuppressWarnings("static-access")
	private UpdateVersionData(Parcel in) {
		// Fields are read in the same order writeToParcel writes them, so changing the order on
		// one side only would put each string into the wrong field.
		this.tag = in.readString();
		this.url = in.readString();
		this.updatetag = in.readString();
		this.functionremark = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.tag);
		dest.writeString(this.url);
		dest.writeString(this.updatetag);
		dest.writeString(this.functionremark);
	}
	public static final Creator<UpdateVersionData> CREATOR = new Creator<UpdateVersionData>() {

		public UpdateVersionData createFromParcel(Parcel source) {
			return new UpdateVersionData(source);
		}

		public UpdateVersionData[] newArray(int size) {
			return new UpdateVersionData[size];
		}
	};


}

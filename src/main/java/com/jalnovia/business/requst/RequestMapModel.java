/*
 * Wraps a string-to-string HashMap so it can be passed in an Android Parcel: writeToParcel writes
 * the map, and CREATOR builds a new instance and reads the same map back into it.
 */
package com.jalnovia.business.requst;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 通用模型
 * */
public class RequestMapModel implements Parcelable{
	
	public HashMap<String, String> map = new HashMap<String, String>();
	
	public RequestMapModel(){}
	
	public RequestMapModel(HashMap<String, String> map){
		// Keeps a reference to the caller's map, not a copy, so later changes on either side show
		// in both.
		this.map = map;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(map);
	}
    public static final Parcelable.Creator<RequestMapModel> CREATOR = new Parcelable.Creator<RequestMapModel>() {
        public RequestMapModel createFromParcel(Parcel source) {
        	RequestMapModel order = new RequestMapModel();
        	order.map = source.readHashMap(HashMap.class.getClassLoader());
            return order;
        }
        public RequestMapModel[] newArray(int size) { return null; }
    };

	
}

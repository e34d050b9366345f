/*
 * Stand-in for DataDroid 2.x (com.foxykeep.datadroid), which no package registry serves:
 * one request to run, a request type (which Operation runs it) and its named parameters.
 * Two requests are equal when type and parameters are, so a request restored from saved state
 * still matches the one the RequestManager answers for.
 */
package com.foxykeep.datadroid.requestmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Set;

public final class Request implements Parcelable {

    private final int mRequestType;
    private final Bundle mParams;

    public Request(int requestType) {
        mRequestType = requestType;
        mParams = new Bundle();
    }

    private Request(Parcel in) {
        mRequestType = in.readInt();
        mParams = in.readBundle(Request.class.getClassLoader());
    }

    public int getRequestType() {
        return mRequestType;
    }

    /** Stores the text (a String, or the current content of a StringBuffer/StringBuilder). */
    public void put(String name, CharSequence value) {
        mParams.putString(name, value == null ? null : value.toString());
    }

    public void put(String name, int value) {
        mParams.putInt(name, value);
    }

    public void put(String name, double value) {
        mParams.putDouble(name, value);
    }

    public void put(String name, Parcelable value) {
        mParams.putParcelable(name, value);
    }

    public String getString(String name) {
        return mParams.getString(name);
    }

    public int getInt(String name) {
        return mParams.getInt(name);
    }

    public double getDouble(String name) {
        return mParams.getDouble(name);
    }

    public Parcelable getParcelable(String name) {
        return mParams.getParcelable(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        Set<String> keys = mParams.keySet();
        if (mRequestType != other.mRequestType || !keys.equals(other.mParams.keySet())) {
            return false;
        }
        for (String key : keys) {
            Object value = mParams.get(key);
            Object otherValue = other.mParams.get(key);
            if (value == null ? otherValue != null : !value.equals(otherValue)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 31 * mRequestType + mParams.keySet().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRequestType);
        dest.writeBundle(mParams);
    }

    public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}

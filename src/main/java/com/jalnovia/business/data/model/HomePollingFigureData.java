/*
 * Carries one entry of the home screen's rotating image data as five strings and moves it through
 * a Parcel. writeToParcel and the private constructor must keep the same field order, id first and
 * endtime last.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页轮询图片数据
 */
public final class HomePollingFigureData implements Parcelable
{
    public HomePollingFigureData()
    {
    }
    
    /**
     * Reads the five strings back by position; declaring this above the fields changes nothing,
     * since Java sets up fields before any constructor body runs.
     */
    private HomePollingFigureData(final Parcel in)
    {
        id = in.readString();
        cellname = in.readString();
        adname = in.readString();
        url = in.readString();
        endtime = in.readString();
    }
    
    public String id;
    
    public String cellname;
    
    public String adname;
    
    public String url;
    
    /**
     * endtime is kept as raw text; nothing here parses or checks it.
     */
    public String endtime;
    
    public static final Parcelable.Creator<HomePollingFigureData> CREATOR =
            new Parcelable.Creator<HomePollingFigureData>()
            {
                @Override
                public HomePollingFigureData createFromParcel(final Parcel source) 
                {
                    return new HomePollingFigureData(source);
                }

                @Override
                public HomePollingFigureData[] newArray(final int size)
                {
                    return new HomePollingFigureData[size];
                }
            };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(id);
        dest.writeString(cellname);
        dest.writeString(adname);
        dest.writeString(url);
        dest.writeString(endtime);
    }
}

/*
 * One invoice item option, a code and a name, that can travel either through a Parcel or through
 * Java serialization.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class InvoiceOptionsData implements Parcelable, Serializable
{
    public InvoiceOptionsData()
    { 
    }
    
    private InvoiceOptionsData(final Parcel in)
    {
        invItemCode = in.readString();
        invItemName = in.readString();
    }

    /**
     * The empty-string defaults last only on the no-arg path; the Parcel constructor runs these
     * initializers first and then overwrites them with what was read, which is null when null was
     * written.
     */
    public String invItemCode = "";
    public String invItemName = "";

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(invItemCode);
        dest.writeString(invItemName);
        
    }
    
    public static final Parcelable.Creator<InvoiceOptionsData> CREATOR =
            new Parcelable.Creator<InvoiceOptionsData>() {
                public InvoiceOptionsData createFromParcel(Parcel in)
                {
                    return new InvoiceOptionsData(in);
                }
                public InvoiceOptionsData[] newArray(int size)
                {
                    return new InvoiceOptionsData[size];
                }
            };
}

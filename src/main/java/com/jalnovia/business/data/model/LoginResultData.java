/*
 * Holds eight user profile strings and can travel through a Parcel or Java serialization. The
 * Parcel path writes and reads them in one fixed order, username first and headimg last.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public final class LoginResultData implements Parcelable, Serializable
{
    public LoginResultData()
    { 
    }
    
    /**
     * Field initializers set each value to the empty string before this body runs, then every read
     * replaces it, so a null written comes back null rather than empty.
     */
    private LoginResultData(final Parcel in)
    {
        username = in.readString();
        userid = in.readString();
        teleno = in.readString();
        mail = in.readString();
        sex= in.readString();
        job= in.readString();
        interest = in.readString();
        headimg = in.readString();
    }

    public String username="";
    
    public String userid="";
    
    public String teleno="";
    
    public String mail="";
    
    public String sex="";
    
    public String job="";
    
    public String interest="";
    
    public String headimg="";

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Adding a field means adding it here and in the Parcel constructor at the same position; Java
     * serialization picks it up without such edits.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(username);
        dest.writeString(userid);
        dest.writeString(teleno);
        dest.writeString(mail);
        dest.writeString(sex);
        dest.writeString(job);
        dest.writeString(interest);
        dest.writeString(headimg);
    }
    
    public static final Parcelable.Creator<LoginResultData> CREATOR =
            new Parcelable.Creator<LoginResultData>() {
                public LoginResultData createFromParcel(Parcel in)
                {
                    return new LoginResultData(in);
                }
                public LoginResultData[] newArray(int size)
                {
                    return new LoginResultData[size];
                }
            };
}

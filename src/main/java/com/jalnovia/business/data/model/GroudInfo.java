/*
 * Holds one group-buying deal as 31 public string fields and lets Android copy it through a
 * Parcel. No field is parsed, so prices, counts, dates and yes/no flags all stay as text.
 * writeToParcel writes every field in a fixed order, and CREATOR rebuilds an instance by calling
 * the private Parcel constructor, which reads them back in that same order. Adding, removing or
 * moving a field means editing both lists identically.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 团购的详细信息
 */
public class GroudInfo implements Parcelable {
    /**
     * Empty instances are filled by assigning the public fields directly; every field starts null.
     */
    public GroudInfo() {
    }

    public String businessId;
    public String dealId;
    public String title;
    public String description;
    public String listPrice;
    public String currentPrice;
    public String purchaseCount;
    public String publishDate;
    public String imageUrl;
    public String sImageUrl;
    public String dataFrom;
    public String name;
    public String branchName;
    public String address;
    public String telephone;
    public String collectState;
    public String city;
    public String regions;
    public String categories;
    public String details;
    public String purchaseDeadline;
    public String moreImageUrls;
    public String moreSImageUrls;
    public String isPopular;
    public String isReservationRequired;
    public String isRefundable;
    public String specialTips;
    public String dealUrl;
    public String dealH5Url;
    public String commissionRatio;
    public String webUrl;

    /**
     * Reads the strings by position: a Parcel stores no field names, so these 31 reads must match
     * writeToParcel one for one, or each later field receives its neighbour's value. A null
     * written for a field reads back as null.
     */
    private GroudInfo(Parcel in) {
        businessId = in.readString();
        dealId = in.readString();
        title = in.readString();
        description = in.readString();
        listPrice = in.readString();
        currentPrice = in.readString();
        purchaseCount = in.readString();
        publishDate = in.readString();
        imageUrl = in.readString();
        sImageUrl = in.readString();
        dataFrom = in.readString();
        name = in.readString();
        branchName = in.readString();
        address = in.readString();
        telephone = in.readString();
        collectState = in.readString();
        city = in.readString();
        regions = in.readString();
        categories = in.readString();
        details = in.readString();
        purchaseDeadline = in.readString();
        moreImageUrls = in.readString();
        moreSImageUrls = in.readString();
        isPopular = in.readString();
        isReservationRequired = in.readString();
        isRefundable = in.readString();
        specialTips = in.readString();
        dealUrl = in.readString();
        dealH5Url = in.readString();
        commissionRatio = in.readString();
        webUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors; every field here is a plain string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessId);
        dest.writeString(dealId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(listPrice);
        dest.writeString(currentPrice);
        dest.writeString(purchaseCount);
        dest.writeString(publishDate);
        dest.writeString(imageUrl);
        dest.writeString(sImageUrl);
        dest.writeString(dataFrom);
        dest.writeString(name);
        dest.writeString(branchName);
        dest.writeString(address);
        dest.writeString(telephone);
        dest.writeString(collectState);
        dest.writeString(city);
        dest.writeString(regions);
        dest.writeString(categories);
        dest.writeString(details);
        dest.writeString(purchaseDeadline);
        dest.writeString(moreImageUrls);
        dest.writeString(moreSImageUrls);
        dest.writeString(isPopular);
        dest.writeString(isReservationRequired);
        dest.writeString(isRefundable);
        dest.writeString(specialTips);
        dest.writeString(dealUrl);
        dest.writeString(dealH5Url);
        dest.writeString(commissionRatio);
        dest.writeString(webUrl);
    }

    /**
     * Android looks up a static field with exactly this name to unparcel the class; newArray only
     * allocates a null-filled array of the given length.
     */
    public static final Parcelable.Creator<GroudInfo> CREATOR = new Parcelable.Creator<GroudInfo>() {

        @Override
        public GroudInfo createFromParcel(Parcel in) {
            return new GroudInfo(in);
        }

        @Override
        public GroudInfo[] newArray(int size) {
            return new GroudInfo[size];
        }
    };
}

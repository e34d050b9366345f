/*
 * Carries a list of favourited goods through a Parcel as an int count followed by each entry's
 * twelve strings. Writing lays out each element's fields directly, while reading hands each
 * element to GoodsCollectData.CREATOR, so the two depend on matching field order. The list starts
 * as an empty ArrayList and can be replaced through setSubList.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述 : 收藏商品集合类
 */
public class GoodsCollectListData implements Parcelable {

    public List<GoodsCollectData> subList = new ArrayList<GoodsCollectData>();

    public GoodsCollectListData() {
    }

    /**
     * The count read first drives the loop; with zero, subList stays empty. Reading stops after
     * exactly that many entries and leaves any data that follows in the parcel for the caller.
     */
    private GoodsCollectListData(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            this.subList.add(GoodsCollectData.CREATOR.createFromParcel(in));
        }
    }

    public static final Creator<GoodsCollectListData> CREATOR = new Creator<GoodsCollectListData>() {
        @Override
        public GoodsCollectListData createFromParcel(Parcel in) {
            return new GoodsCollectListData(in);
        }

        @Override
        public GoodsCollectListData[] newArray(int size) {
            return new GoodsCollectListData[size];
        }
    };

    public List<GoodsCollectData> getSubList() {
        return subList;
    }

    /**
     * Stores the given list reference as it is, without copying.
     */
    public void setSubList(List<GoodsCollectData> subList) {
        this.subList = subList;
    }


    /**
     * subList and each of its elements must be non-null here, because size() and the field reads
     * dereference them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written as its twelve GoodsCollectData strings in that class's field
        // order. The element count is written first.
        dest.writeInt(subList.size());
        for (int i = 0; i < subList.size(); i++) {
            dest.writeString(this.subList.get(i).goodsId);
            dest.writeString(this.subList.get(i).goodsPic);
            dest.writeString(this.subList.get(i).partnerId);
            dest.writeString(this.subList.get(i).publishId);
            dest.writeString(this.subList.get(i).goodsTitle);
            dest.writeString(this.subList.get(i).subTitle);
            dest.writeString(this.subList.get(i).goodsDescription);
            dest.writeString(this.subList.get(i).price);
            dest.writeString(this.subList.get(i).nowPrice);
            dest.writeString(this.subList.get(i).indbTime);
            dest.writeString(this.subList.get(i).goodsSmallPic);
            dest.writeString(this.subList.get(i).originalBigPic);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

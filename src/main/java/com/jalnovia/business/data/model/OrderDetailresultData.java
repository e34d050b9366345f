/*
 * Holds the full detail of one repair order in public fields and carries it between Android
 * components as a Parcel. The private Parcel constructor and writeToParcel must handle the same
 * values in the same order. That order is an int, a string and an int, then nineteen strings, then
 * the large-and-small picture list, then the server picture list. It differs from the declaration
 * order, so a new field has to go in at the same position in both methods, or every later read
 * gets the wrong value.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @ClassName: OrderDetailresultData
 * @Description: 查询报修订单详情实体类
 */
public final class OrderDetailresultData implements Parcelable {

	/**
	 * @Fields repairid 维修单号
	 */
	public int repairid;

	/**
	 * @Fields repairperson 维修联系人
	 */
	public String repairperson;

	/**
	 * @Fields repairtype 报修类别
	 */
	public int repairtype;

	/**
	 * In the Parcel this string sits between repairsnote and satisfactionmsg, not where it is
	 * declared.
	 */
	public String estimateTime;

	/**
	 * @Fields repairreason 报修描述
	 */
	public String repairreason;

	/**
	 * @Fields repairdate 报修时间
	 */
	public String repairdate;

	/**
	 * @Fields repairaddress 报修地址
	 */
	public String repairaddress;

	/**
	 * @Fields remarks 备注信息
	 */
	public String remarks;

	/**
	 * @Fields repairstate 维修状态
	 */
	public String repairstate;

	/**
	 * @Fields url1 图片链接
	 */
	public String url1;
	/**
	 * @Fields url2 图片链接
	 */
	public String url2;
	/**
	 * @Fields url3 图片链接
	 */
	public String url3;
	/**
	 * @Fields url4 图片链接
	 */
	public String url4;

	/**
	 * @Fields maintperson 维修经理工号
	 */
	public String maintperson;
	/**
	 * @Fields repairsnote 维修留言
	 */
	public String repairsnote;

	/**
	 * @Fields satisfaction 是否满意
	 */
	public String satisfaction;
	/**
	 * @Fields satisfactionmsg 满意度信息
	 */
	public String satisfactionmsg;

	/**
	 * @Fields distins 维修不满意：
	 */
	public String distins;

	/**
	 * @Fields pictureUrlList 只查看报修图片服务器地址
	 */
	public List<PictureUrl> pictureUrlList;

	/**
	 * @Fields 大图片和小图片
	 * */
	public List<RepairPictureUrl> repairUrlList;

	/**
	 * In the Parcel, repairtel follows repairreason, and the three equipment strings are the last
	 * strings before the two lists.
	 */
	public String repairtel;
	public String equipmentId;
	public String equipmentName;
	public String equipmentAddress;

	/**
	 * Every field starts as null or 0, and callers fill the public fields directly.
	 */
	public OrderDetailresultData() {
	}

	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds the object, so
	 * the name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<OrderDetailresultData> CREATOR = new Creator<OrderDetailresultData>() {

		@Override
		public OrderDetailresultData[] newArray(int size) {
			return new OrderDetailresultData[size];
		}

		@Override
		public OrderDetailresultData createFromParcel(Parcel source) {
			return new OrderDetailresultData(source);
		}
	};

	/**
	 * Parcel反序列化
	 * 
	 * @param in
	 */
	private OrderDetailresultData(Parcel in) {
		// A Parcel keeps no field names, so each read takes the next written value; this sequence
		// must match writeToParcel step for step.
		this.repairid = in.readInt();
		this.repairperson = in.readString();
		this.repairtype = in.readInt();
		this.satisfaction = in.readString();
		this.repairstate = in.readString();
		this.repairdate = in.readString();
		this.repairaddress = in.readString();
		this.repairreason = in.readString();
		this.repairtel = in.readString();
		this.remarks = in.readString();
		this.url1 = in.readString();
		this.url2 = in.readString();
		this.url3 = in.readString();
		this.url4 = in.readString();
		this.maintperson = in.readString();
		this.distins = in.readString();
		this.repairsnote = in.readString();
		this.estimateTime = in.readString();
		this.satisfactionmsg = in.readString();
		this.equipmentId = in.readString();
		this.equipmentName = in.readString();
		this.equipmentAddress = in.readString();
		// Each list is rebuilt as a new ArrayList through its element type's CREATOR, and a list
		// written as null comes back as null, not as an empty list.
		this.repairUrlList = in.createTypedArrayList(RepairPictureUrl.CREATOR);
		this.pictureUrlList = in.createTypedArrayList(PictureUrl.CREATOR);

	}

	/**
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// 0 means the flattened contents hold no file descriptors.
		return 0;
	}

	/**
	 * Parcel序列化
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The constructor reads back in exactly this order, for example satisfaction right after
		// repairtype and before repairstate.
		dest.writeInt(this.repairid);
		dest.writeString(this.repairperson);
		dest.writeInt(this.repairtype);
		dest.writeString(this.satisfaction);
		dest.writeString(this.repairstate);
		dest.writeString(this.repairdate);
		dest.writeString(this.repairaddress);
		dest.writeString(this.repairreason);
		dest.writeString(this.repairtel);
		dest.writeString(this.remarks);
		dest.writeString(this.url1);
		dest.writeString(this.url2);
		dest.writeString(this.url3);
		dest.writeString(this.url4);
		dest.writeString(this.maintperson);
		dest.writeString(this.distins);
		dest.writeString(this.repairsnote);
		dest.writeString(this.estimateTime);
		dest.writeString(this.satisfactionmsg);
		dest.writeString(this.equipmentId);
		dest.writeString(this.equipmentName);
		dest.writeString(this.equipmentAddress);
		// writeTypedList writes the element count and then each element through its own
		// writeToParcel; repairUrlList goes first, as the constructor expects.
		dest.writeTypedList(this.repairUrlList);
		dest.writeTypedList(this.pictureUrlList);
	}

}

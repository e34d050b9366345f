/*
 * Holds one meter-reading task row as five strings (meter type and its name, building name and
 * code, finish percent) so it can pass between Android components through a Parcel or through Java
 * serialization. The Parcel path depends on writeToParcel and the private constructor handling the
 * fields in one fixed order, and CREATOR is how the platform rebuilds instances. deepCopy
 * round-trips the object through in-memory object streams to produce a separate instance.
 */
package com.jalnovia.business.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MeterReadTaskItemInfo implements Parcelable, Serializable {

	/**
	 * The fixed serialVersionUID keeps the serialized form readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -2392035689312790616L;
	public String meterType;// 表类型
	public String meterTypeName;// 表类型名称
	public String buildingName;// 楼栋名称
	public String buildingCode;// 楼栋编码
	public String finishPercent;

	public MeterReadTaskItemInfo() {
		super();
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; reordering either side
	 * would shift every value into the wrong field.
	 */
	private MeterReadTaskItemInfo(Parcel in) {
		meterType = in.readString();
		meterTypeName = in.readString();
		buildingName = in.readString();
		buildingCode = in.readString();
		finishPercent = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(meterType);
		dest.writeString(meterTypeName);
		dest.writeString(buildingName);
		dest.writeString(buildingCode);
		dest.writeString(finishPercent);
	}

	public static final Parcelable.Creator<MeterReadTaskItemInfo> CREATOR = new Parcelable.Creator<MeterReadTaskItemInfo>() {

		@Override
		public MeterReadTaskItemInfo createFromParcel(Parcel in) {

			return new MeterReadTaskItemInfo(in);
		}

		@Override
		public MeterReadTaskItemInfo[] newArray(int size) {

			return new MeterReadTaskItemInfo[size];
		}

	};

	@Override
	public String toString() {
		return "MeterReadTaskItemInfo [meterType=" + meterType + ", meterTypeName=" + meterTypeName + ", buildingName=" + buildingName + ", buildingCode=" + buildingCode + ", finishPercent=" + finishPercent + "]";
	}

	/**
	 * Writes this object into a byte array with ObjectOutputStream and reads it back, which
	 * returns a new instance with equal field values; the caller must cast the result, and any
	 * stream or class error is thrown as an Exception.
	 */
	public Object deepCopy() throws Exception {
		// 将该对象写进流中
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(this);

		// 将刚才写进流中的对象读入
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		ObjectInputStream ois = new ObjectInputStream(bis);
		return ois.readObject();
	}
}

package com.jalnovia.business.data.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 抄表明细中的一户：房屋、上期和本期读数、抄表时间和状态
 */
public class MeterReadDetailSubList implements Serializable {

	private static final long serialVersionUID = 1L;
	public String houseCode;// 房屋编码
	public String houseName;// 房屋名称
	public String beforeRecordData;// 上期读数
	public String currentRecordData;// 本期读数
	public String currentRecordDate;// 抄表时间
	public String checkState;// 抄表状态

	public MeterReadDetailSubList() {
	}

	/**
	 * Copies by serializing and deserializing, so the copy shares no references with this object.
	 * The caller must cast the result.
	 */
	public Object deepCopy() throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(this);

		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		ObjectInputStream ois = new ObjectInputStream(bis);
		return ois.readObject();
	}
}

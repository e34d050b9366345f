/*
 * Appends every record in AgentCore.dataGroup to the event queue in the default preferences file.
 * Each record is Java-serialized, Base64-encoded and stored under the current "key" slot, and then
 * "key" is incremented.
 */
package com.jalnovia.statisticsservice.console;

import android.content.SharedPreferences;
import android.util.Base64;

import com.jalnovia.statisticsservice.util.LogUtil2;
import com.jalnovia.statisticsservice.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

final class EventSaveTask extends SafeTask {

	final DataConsole outer;

	EventSaveTask(final DataConsole outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void runTask() {
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(outer.context);
		try {
			for (int i = 0; i < AgentCore.dataGroup.size(); i++) {
				// "key" is re-read and committed once per record, so an exception part way through
				// leaves the earlier records stored.
				int key = sp.getInt("key", 0);
				// 基本数据类型的包装类、String 和实现序列化接口的自定义类的对象，可以通过ObjectOutputStream和 ObjectInputStream读写
				// 使用ByteArrayOutputStream保存对象信息的字节数组 employeeByte
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// 创建一个输出流对象
				ObjectOutputStream out = new ObjectOutputStream(bao);
				// 向字节流中写入一个对象
				out.writeObject(AgentCore.dataGroup.get(i));
				// 获取对象的字节数组
				byte[] employeeByte = bao.toByteArray();
				String str = new String(Base64.encode(employeeByte, Base64.DEFAULT));
				SharedPreferences.Editor edt = sp.edit();
				edt.putString("" + key, str);
				edt.putInt("key", key + 1);
				edt.commit();
				out.close();
				LogUtil2.logDebug("SenDataConsole", "Event保存");
			}
			// dataGroup is cleared only after all records are written; an exception skips the
			// clear.
			AgentCore.dataGroup.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

/*
 * Appends the records in the listener's pendingData to the page queue in the "asiawriting"
 * preferences file. Each serialized object is Base64-encoded into its own slot, using the same
 * "key" counter scheme as the event queue.
 */
package com.jalnovia.statisticsservice.console;

import android.content.SharedPreferences;
import android.util.Base64;

import com.jalnovia.statisticsservice.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

final class PageSaveTask extends SafeTask {
	final DataConsole outer;

	PageSaveTask(final DataConsole outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void runTask() {
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(outer.context, "asiawriting");

		try {
			// outer.listener must be set through DataConsole.setListener first; if it is null, the
			// exception is caught and nothing is stored.
			for (int i = 0; i < outer.listener.pendingData.size(); i++) {
				int key = sp.getInt("key", 0);
				// 基本数据类型的包装类、String 和实现序列化接口的自定义类的对象，可以通过ObjectOutputStream和 ObjectInputStream读写
				// 使用ByteArrayOutputStream保存对象信息的字节数组 employeeByte
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				// 创建一个输出流对象
				ObjectOutputStream out = new ObjectOutputStream(bao);
				// 向字节流中写入一个对象
				out.writeObject(outer.listener.pendingData.get(i));
				// 获取对象的字节数组
				byte[] employeeByte = bao.toByteArray();
				String str = new String(Base64.encode(employeeByte, Base64.DEFAULT));
				SharedPreferences.Editor edt = sp.edit();
				edt.putString(key + "", str);
				edt.putInt("key", key + 1);
				edt.commit();
				out.close();
			}
			// pendingData is cleared only after every record has been committed; after an
			// exception, the records already written stay on disk and the list keeps them too.
			outer.listener.pendingData.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

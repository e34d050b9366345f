/*
 * Keeps two on-disk queues of serialized records in shared preferences: page data in the
 * "asiawriting" file and event data in the default file. It also schedules the tasks that fill,
 * drain and upload them. Each queue stores Base64 strings under slot names "0", "1" and so on.
 * "key" is the next free slot and "smallSize" is the first unread one. Save tasks append at "key",
 * and the load methods read and remove entries starting at "smallSize".
 */
package com.jalnovia.statisticsservice.console;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.jalnovia.statisticsservice.dto.Group;
import com.jalnovia.statisticsservice.dto.SenEventData;
import com.jalnovia.statisticsservice.dto.SenPageData;
import com.jalnovia.statisticsservice.util.LogUtil2;
import com.jalnovia.statisticsservice.util.SharedPreferencesUtil;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class DataConsole implements Serializable {

	/**
	 * Shared by every task built from this console, for preferences access and logging.
	 */
	Context context;

	public DataConsole(final Context context) {
		super();
		this.context = context;
	}

	/**
	 * Page save tasks and failed page uploads read its pendingData, so it needs to be set before
	 * they run.
	 */
	PageTracker listener;

	final Group loadEventData() {
		int smallkey = 0;
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context);
		int key = sp.getInt("key", 0);
		smallkey = sp.getInt("smallSize", 0);
		// An empty queue resets both counters to 0, so slot names restart instead of growing
		// without bound. Example: key 5 and smallSize 2 read slots 2, 3 and 4 and leave smallSize
		// at 5. The next call sees 5 == 5 and resets.
		if (key == smallkey) {
			SharedPreferences.Editor edt = sp.edit();
			edt.putInt("smallSize", 0);
			edt.putInt("key", 0);
			edt.commit();
			smallkey = 0;
			key = 0;
		}
		SenEventData sd = null;
		Group listEventData = new Group();
		// 只在读到非空条目时递增
		int removeKey = smallkey;
		for (int i = smallkey; i < key; i++) {
			try {
				String temp = sp.getString(i + "", "");
				if (temp == null || "".equals(temp)) {
					continue;
				}
				byte[] employeeByte = Base64.decode(temp.getBytes(), Base64.DEFAULT);
				// 读取字节
				ByteArrayInputStream bais = new ByteArrayInputStream(employeeByte);
				// 封装到对象流
				ObjectInputStream ois = new ObjectInputStream(bais);
				// 获取读取到的对象并进行相应的类型转换
				sd = (SenEventData) (ois.readObject());
				LogUtil2.logDebug("EventData", sd.toString());
				listEventData.add(sd);
				// 把对象流关闭就可以了
				ois.close();

				// Each entry is removed and "smallSize" advanced right after it is read, so one
				// that was read is not read again on the next load; if its upload fails, the
				// upload task stores it again in a new slot.
				SharedPreferences.Editor edit = sp.edit();
				edit.remove(removeKey + "");
				removeKey++;
				edit.putInt("smallSize", removeKey);
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
				sp.edit().remove(i + "").putInt("smallSize", ++removeKey).commit();
			}
		}
		return listEventData;
	}

	/**
	 * Same queue logic as loadEventData, applied to the "asiawriting" file that holds page
	 * records.
	 */
	final Group loadPageData() {
		int smallkey = 0;
		SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, "asiawriting");
		int key = sp.getInt("key", 0);
		smallkey = sp.getInt("smallSize", 0);
		if (key == smallkey) {
			SharedPreferences.Editor edt = sp.edit();
			edt.putInt("smallSize", 0);
			edt.putInt("key", 0);
			edt.commit();
			smallkey = 0;
			key = 0;
		}
		SenPageData sd = null;
		Group listPageData = new Group();
		// 只在读到非空条目时递增
		int removeKey = smallkey;
		for (int i = smallkey; i < key; i++) {
			try {
				String temp = sp.getString(i + "", "");
				if (temp == null || "".equals(temp)) {
					continue;
				}
				byte[] employeeByte = Base64.decode(temp.getBytes(), Base64.DEFAULT);
				// 读取字节
				ByteArrayInputStream bais = new ByteArrayInputStream(employeeByte);
				// 封装到对象流
				ObjectInputStream ois = new ObjectInputStream(bais);
				// 获取读取到的对象并进行相应的类型转换
				sd = (SenPageData) (ois.readObject());
				LogUtil2.logDebug("PageData", sd.toString());
				listPageData.add(sd);
				// 把对象流关闭就可以了
				ois.close();

				SharedPreferences.Editor edit = sp.edit();
				edit.remove(removeKey + "");
				removeKey++;
				edit.putInt("smallSize", removeKey);
				edit.commit();
			} catch (Exception e) {
				e.printStackTrace();
				sp.edit().remove(i + "").putInt("smallSize", ++removeKey).commit();
			}
		}
		return listPageData;
	}

	/**
	 * Each of these calls only schedules a task; the load, the send and any re-save after a
	 * failure happen inside the scheduled task.
	 */
	public final void uploadPageData() {

		TaskExecutor.executePageTask(new PageUploadTask(this));
	}

	public final void setListener(PageTracker listener) {
		this.listener = listener;
	}

	public final void uploadEventData() {
		TaskExecutor.executeEventTask(new EventUploadTask(this));
	}

	public final void saveEventData() {
		TaskExecutor.executeEventTask(new EventSaveTask(this));
	}

	public final void savePageData() {
		TaskExecutor.executePageTask(new PageSaveTask(this));
	}

	/**
	 * 请求统计策略配置
	 */
	public final void queryConfig() {
		new ConfigQueryTask(this).execute();
	}
}

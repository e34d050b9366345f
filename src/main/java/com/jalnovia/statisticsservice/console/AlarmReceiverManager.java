/*
 * Runs a report timer. start registers a broadcast receiver for the "aireceiver" action if none is
 * registered, then arms a one-shot alarm that sends that same broadcast after
 * Config.reportIntervalMs. stop unregisters the receiver and cancels the pending alarm.
 */
package com.jalnovia.statisticsservice.console;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalnovia.statisticsservice.util.LogUtil2;

public final class AlarmReceiverManager {

	private AIReceiver receiver;
	private AlarmManager am;

	/**
	 * Request code 0 and the fixed action give the same PendingIntent identity on every call, so
	 * cancel matches the alarm set earlier.
	 */
	private static PendingIntent createPendingIntent(Context context) {
		Intent intent = new Intent("aireceiver");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}

	public final void stop(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
			LogUtil2.logDebug("AIReceiver", "unregisterReceiver");
			LogUtil2.logDebug("cancelRequestAlarm", "cancelRequestAlarm");
			// am is non-null here because receiver is only set in start, which always calls
			// restartTimer afterwards.
			am.cancel(createPendingIntent(context));
		}
	}

	public final void start(Context context) {
		if (receiver == null) {
			// 注册广播接收者
			receiver = new AIReceiver();
			IntentFilter filter = new IntentFilter("aireceiver");
			filter.setPriority(Integer.MAX_VALUE);
			context.registerReceiver(receiver, filter);
			LogUtil2.logDebug("AIReceiver", "registerReceiver");
		}
		restartTimer(context);
	}

	public final void restartTimer(Context context) {
		// 按配置的间隔设置下一次上报闹钟
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = createPendingIntent(context);
		am.cancel(pendingIntent);
		am.set(AlarmManager.RTC, System.currentTimeMillis() + Config.reportIntervalMs, pendingIntent);
		LogUtil2.logDebug("startTimer", Config.reportIntervalMs + "");
		LogUtil2.logDebug("startTimer", context.getClass().getName());
	}

}

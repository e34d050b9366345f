package com.jalnovia.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

/**
 * 把推送转来的广播交给页面的Handler：小区公告 NOTICE 为消息0，新咨询回复为消息1
 */
public class TimelyUpdateReceive extends BroadcastReceiver {
	public static final String RECEIVE_NEW_NOTICE = "com.jalnovia.business.NOTICE";
	private static final String TAG = "TimelyUpdateReceive";
	private Handler mHandler;

	public TimelyUpdateReceive(Handler h) {
		this.mHandler = h;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG, "收到消息推送广播................." + intent.getAction());
		if (RECEIVE_NEW_NOTICE.equals(intent.getAction())) {
			mHandler.sendEmptyMessage(0);
		} else if (ConsultingReceive.RECEIVE_NEW_CONSULTING_MESSAGE.equals(intent.getAction())) {
			mHandler.sendEmptyMessage(1);
		}
	}

}

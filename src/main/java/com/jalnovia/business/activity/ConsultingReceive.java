/*
 * Forwards a new-consulting broadcast to the Handler given at construction by sending an empty
 * message with what 1. Any other action, or a null handler, is only logged.
 */
package com.jalnovia.business.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

public class ConsultingReceive extends BroadcastReceiver{
	public static final String RECEIVE_NEW_CONSULTING_MESSAGE = "com.jalnovia.business.CONSUTING_MESSAGE"; 
	private Handler mHandler;
	public ConsultingReceive(Handler h){
		this.mHandler = h;
	}
	private static final String TAG = "ConsultingReceive";
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG,"收到消息推送广播................."+intent.getAction());
		// Calling equals on the constant keeps an intent with a null action from throwing.
		if(RECEIVE_NEW_CONSULTING_MESSAGE.equals(intent.getAction())){
			if(mHandler!=null){
				mHandler.sendEmptyMessage(1);
			}
		}
	}
	
}

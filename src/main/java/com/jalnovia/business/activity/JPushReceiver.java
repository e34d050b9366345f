/*
 * Handles broadcasts from the JPush SDK and branches on the intent action. Custom messages carry
 * an integer code: 12 flags a community message and rebroadcasts an app action when it targets the
 * current community, 14 flags a notice and rebroadcasts, and 15 fetches the user's roles from the
 * server on a worker thread and stores them. A received notification sets a flag and stores a
 * message row in the "oarecord" table that JMessageActivity lists, keeping the notification's
 * extra as the message type. An opened notification passes that same extra to the jump helper.
 * Other actions are only logged.
 */
package com.jalnovia.business.activity;

import com.jalnovia.business.config.WSConfig;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalnovia.business.data.db.operate.DBOperateForT_Message_record;
import com.jalnovia.business.data.model.MessageData;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.RoleResultData;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
@SuppressLint("NewApi")
public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// The final extras and appContext exist so the anonymous Runnables below can capture them.
		final Bundle extras = intent.getExtras();
		final Context appContext = context;
		// Dumps every extra before dispatch; printBundle reads the typed keys with their own
		// getters.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息   EXTRA_TITLE: " + bundle.getString(JPushInterface.EXTRA_TITLE));
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息   EXTRA_MESSAGE: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息   EXTRA_EXTRA: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息   EXTRA_CONTENT_TYPE: " + bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE));
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息   EXTRA_MSG_ID : " + bundle.getString(JPushInterface.EXTRA_MSG_ID));

			String data = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// The custom message body must be a bare integer code. Any other text is logged and
			// ignored.
			int code;
			try {
				code = Integer.parseInt(data);
			} catch (NumberFormatException e) {
				Log.w(TAG, "[MyReceiver] 自定义消息不是整数: " + data);
				return;
			}
			switch (code) {
			case 12:// 小区消息动态
				Log.v(TAG, "12................");
				// The extra is a JSON object whose cellId names the target community. A parse
				// failure leaves cellid null, and a null or empty cellid skips both the flag and
				// the broadcast.
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				if (extra != null) {
					// 取出JSON数据
					String cellid = null;
					try {
						JSONObject sjo = new JSONObject(extra);
						cellid = sjo.getString("cellId");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if ((cellid != null) && (!"".equals(cellid))) {
						// The flag is saved for any community, but the in-app broadcast is sent
						// only when it matches the current community.
						Utils.saveMessageFlag(cellid, context);
						String cellid2 = Utils.getCurrentCommunityID(context);
						if(cellid.equals(cellid2)){//消息小区跟手机当前小区相等
							Intent intent2 = new Intent();
							intent2.setAction("com.jalnovia.business.CONSUTING_MESSAGE");
							context.sendBroadcast(intent2);
						}
					}
				}

				break;
			case 14:
				Log.v(TAG, "14................");
				// Unlike code 12, a notice is flagged and broadcast without checking any
				// community.
				Utils.saveNoticeFlag(context, true);
				Intent intent2 = new Intent();
				intent2.setAction("com.jalnovia.business.NOTICE");
				context.sendBroadcast(intent2);
				break;
			case 15:
				Log.v(TAG, "15................");
				// Network work runs on its own thread because onReceive runs on the main thread,
				// where Android forbids network calls; the thread may keep running after onReceive
				// returns.
				new Thread(new Runnable() {
					@Override
					public void run() {
						NetworkConnection connection = new NetworkConnection(appContext, WSConfig.ROOT_URL);
						// The request JSON is built by concatenation: the user and community ids
						// are quoted into body.data, and getPhoneInfo's text is spliced in as
						// further members of body, so that text must form valid JSON members.
						connection.setPostText("{\"head\":{\"action\":\"getroles\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"userid\":\""
								+ Utils.getUserId(appContext)
								+ "\",\"cellid\":\""
								+ Utils.getCurrentCommunityID(appContext)
								+ "\"},"
								+ Utils.getPhoneInfo(appContext)
								+ "}}");
						NetworkConnection.ConnectionResult result;

						try {
							result = connection.execute();
							String body = result.body;
							JSONObject jsonObject = new JSONObject(body);
							if (jsonObject.has("head")) {
								// 接口返回状态码
								String head = jsonObject.getString("head");
								Gson gson = new Gson();
								MsgHeadData data = gson.fromJson(head, MsgHeadData.class);
								// resultCode 0 means success. The roles in body.data are stored
								// only when they are non-null; any other code just logs the
								// server's error message.
								int code = data.getResultcode();
								if (code == 0) {// 获取角色成功
									String resultbody = jsonObject.getString("body");
									JSONObject bodyObject = new JSONObject(resultbody);
									String resultdata = bodyObject.getString("data");
									Gson datagson = new Gson();
									RoleResultData roleresultdata = datagson.fromJson(resultdata, RoleResultData.class);
									if(roleresultdata.roles!=null){
										Utils.SetUserRole(roleresultdata.roles, appContext);
									}
									com.jalnovia.business.log.Log.d("Jpush_Message_UserRole",roleresultdata.roles + "");
								} else {// 错误信息
									String errmessage = data.getErrormsg();
									com.jalnovia.business.log.Log.d("Jpush_Message_UserRole_ErrMessage",errmessage + "");
								}
							}

						} catch (Exception e) {
							// Any network, JSON or Gson failure ends up here and is only printed,
							// so the stored roles stay as they were.
							e.printStackTrace();
						}

					}
				}).start();
				

				break;

			default:
				break;
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			// The flag is set on the receiver's thread before the row is written, so it is in
			// place even if the insert fails.
			Utils.saveNotifactionMassgeFlag(context, true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Builds a row stamped with the current time, using the alert text as content
					// and the raw extra as message type. It also records the current community and
					// user, which JMessageActivity's filtered read matches on.
					DBOperateForT_Message_record dbOperateForT_Message_record = new DBOperateForT_Message_record(
							appContext, "oarecord");
					MessageData data = new MessageData();
					data.setDate(System.currentTimeMillis());
					data.setContent(extras.getString(JPushInterface.EXTRA_ALERT));
					data.setMessageType(extras.getString(JPushInterface.EXTRA_EXTRA));
					data.setCellid(Utils.getCurrentCommunityID(appContext));
					data.setUserid(Utils.getUserId(appContext));
					com.jalnovia.business.log.Log.d("MessageData", data.toString());
					dbOperateForT_Message_record.insertSingleMessage(data);
				
				}
			}).start();
			
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// 打开自定义的Activity
			String data = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d(TAG, String.valueOf(data));
			Utils.JumpJPushMessageActivity(context,data,true);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is read as an int and the connection flag as a boolean, matching
			// how those keys are stored. Every other key is read with getString, which yields null
			// for values that are not Strings.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}

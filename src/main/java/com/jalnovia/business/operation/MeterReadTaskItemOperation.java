/*
 * Fetches the item list of one meter reading task from the MC1 endpoint and decodes it into a
 * Bundle. execute sends only the task id, then reads the result code from the head. Code 0 stores
 * the decoded items as a Parcelable list; any other code stores the error message. The Bundle is
 * also kept in the shared static bundle field, which each call replaces. JSON parse errors are
 * printed, and the Bundle built so far is returned.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.MeterReadTaskItemInfo;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抄表任务列表项类
 * 
 */
public class MeterReadTaskItemOperation implements RequestService.Operation {

	public static final String METERREADTASK_ITEM_TASKID = "meterreadtask_item_taskId";

	/**
	 * Static and shared by every call; each execute replaces it with a new Bundle before filling
	 * it.
	 */
	public static Bundle bundle = null;

	private static final String TAG = MeterReadTaskItemOperation.class.getSimpleName();

	/**
	 * Escapes a value as a JSON string literal; a null task id is sent as the quoted text null.
	 */
	private static String quote(String value) {
		return JSONObject.quote(String.valueOf(value));
	}

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

		String taskId = request.getString(METERREADTASK_ITEM_TASKID);

		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.MC1_URL);
		// data carries only taskId; the phone info text follows as further members of body.
		networkConnection.setPostText("{\"head\":{\"action\":\"" + WSConfig.ACTION_METERREADTASK_ITEM + "\",\"resultCode\":\"0"
				+ "\",\"errorMsg\":\"OK!" + "\"},\"body\":{\"data\":{" +

				"\"taskId\"" + ":" + quote(taskId) + "},"
				+ Utils.getPhoneInfo(context) + "}}");
		Log.v(TAG,
				"{\"head\":{\"action\":\"" + WSConfig.ACTION_METERREADTASK_ITEM + "\",\"resultCode\":\"0"
						+ "\",\"errorMsg\":\"OK!" + "\"},\"body\":{\"data\":{" +

						"\"taskId\"" + ":" + quote(taskId) + "},"
						+ Utils.getPhoneInfo(context) + "}}");

		NetworkConnection.ConnectionResult result = networkConnection.execute();

		String body = result.body;
		Log.d(TAG, body);
		// Set before parsing, so a failed parse leaves this empty Bundle both as the return value
		// and in the static field.
		bundle = new Bundle();

		Gson gson = new Gson();
		try {
			JSONObject jsonobject = new JSONObject(body);

			if (jsonobject.has("head")) {
				String resulthead = jsonobject.getString("head");

				MsgHeadData resultdata = gson.fromJson(resulthead, MsgHeadData.class);
				int resultcode = resultdata.getResultcode();
				// Result code 0 means success; the items are read from body.list.
				if (resultcode == 0) {
					String resultbody = jsonobject.getString("body");

					JSONObject jsonresult = new JSONObject(resultbody);

					String resultList = jsonresult.getString("list");

					Type listType = new TypeToken<List<MeterReadTaskItemInfo>>() {
					}.getType();
					List<MeterReadTaskItemInfo> retList = gson.fromJson(resultList, listType);

					// The cast depends on Gson building an ArrayList for the List target type.
					bundle.putParcelableArrayList("response_get_meterreadtask_item_data", (ArrayList<? extends Parcelable>) retList);
				} else {
					String errmessage = resultdata.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// Stored whenever a head exists, so callers check the code before reading the data
				// key or the error key.
				bundle.putInt("response_get_meterreadtask_item", resultcode);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return bundle;

	}

}

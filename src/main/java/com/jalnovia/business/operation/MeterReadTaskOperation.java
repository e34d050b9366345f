/*
 * Fetches the meter reading tasks for a user within a cell from the MC1 endpoint and decodes them
 * into a Bundle. execute sends userId and cellId, then reads the result code from the head. Code 0
 * stores the decoded tasks as a Parcelable list, and any other code stores the server's error
 * message. The Bundle is also kept in the static bundle field, which each call replaces. A reply
 * that is not valid JSON is printed and yields whatever the Bundle holds at that point.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.MeterReadTaskInfo;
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
 * 抄表任务类
 * 
 */
public class MeterReadTaskOperation implements RequestService.Operation {

	public static final String METERREADTASK_USERID = "meterreadtask_userId";

	public static final String METERREADTASK_CELLID = "meterreadtask_cellId";

	/**
	 * Shared by all instances and calls; it holds the Bundle from the most recent execute.
	 */
	public static Bundle bundle = null;

	private static final String TAG = MeterReadTaskOperation.class.getSimpleName();

	/**
	 * Escapes a value as a JSON string literal; null becomes the quoted text null.
	 */
	private static String quote(String value) {
		return JSONObject.quote(String.valueOf(value));
	}

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

		String userId = request.getString(METERREADTASK_USERID);

		String cellId = request.getString(METERREADTASK_CELLID);

		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.MC1_URL);
		// The server receives userId and cellId inside data; the phone info text follows data as
		// further members of body.
		networkConnection
				.setPostText("{\"head\":{\"action\":\"" + WSConfig.ACTION_METERREADTASK + "\",\"resultCode\":\"0" + "\",\"errorMsg\":\"OK!" + "\"},\"body\":{\"data\":{"
						+ "\"userId\"" + ":" + quote(userId) + "," + "\"cellId\"" + ":" + quote(cellId) + "},"
						+ Utils.getPhoneInfo(context) + "}}");
		Log.v(TAG, "{\"head\":{\"action\":\"" + WSConfig.ACTION_METERREADTASK + "\",\"resultCode\":\"0" + "\",\"errorMsg\":\"OK!" + "\"},\"body\":{\"data\":{"
				+ "\"userId\"" + ":" + quote(userId) + "," + "\"cellId\"" + ":" + quote(cellId) + "},"
				+ Utils.getPhoneInfo(context) + "}}");

		NetworkConnection.ConnectionResult result = networkConnection.execute();

		String body = result.body;
		Log.d(TAG, body);
		// Replaced before parsing, so a reply without a head, or one that fails to parse, leaves
		// an empty Bundle here.
		bundle = new Bundle();

		Gson gson = new Gson();
		try {
			JSONObject jsonobject = new JSONObject(body);

			if (jsonobject.has("head")) {
				String resulthead = jsonobject.getString("head");

				MsgHeadData resultdata = gson.fromJson(resulthead, MsgHeadData.class);
				int resultcode = resultdata.getResultcode();
				// Result code 0 means success; the task list is read from body.list.
				if (resultcode == 0) {
					String resultbody = jsonobject.getString("body");

					JSONObject jsonresult = new JSONObject(resultbody);

					String resultList = jsonresult.getString("list");

					Type listType = new TypeToken<List<MeterReadTaskInfo>>() {
					}.getType();
					List<MeterReadTaskInfo> retList = gson.fromJson(resultList, listType);

					// Gson builds an ArrayList for the List target type, which lets this cast
					// succeed.
					bundle.putParcelableArrayList("response_get_meterreadtask_data", (ArrayList<? extends Parcelable>) retList);
				} else {
					String errmessage = resultdata.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// Stored for success and failure alike, whenever the reply has a head.
				bundle.putInt("response_get_meterreadtask", resultcode);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return bundle;

	}

}

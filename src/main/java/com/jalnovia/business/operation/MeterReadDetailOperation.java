/*
 * Fetches the meter reading details for a task within one building and unit and decodes them into
 * a Bundle. execute builds the JSON request, sends it and reads the result code from the head. On
 * code 0 it stores the decoded list as a Serializable; otherwise it stores the error message. The
 * Bundle is also kept in the static bundle field, which each call replaces, so the latest result
 * can be reached from that field. JSON parse errors are printed, and whatever the Bundle holds at
 * that point is returned.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.MeterReadDetailInfo;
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抄表任务详情
 * 
 */
public class MeterReadDetailOperation implements RequestService.Operation {

	public static final String METERREAD_ITEM_DETAIL_TASKID = "meterread_item_detail_taskId";

	public static final String METERREAD_ITEM_DETAIL_BUILDINGCODE = "meterread_item_detail_buildingcode";

	public static final String METERREAD_ITEM_DETAIL_UNITCODE = "meterread_item_detail_unitcode";

	/**
	 * Shared by all instances and calls; each execute puts a fresh Bundle here before filling it.
	 */
	public static Bundle bundle = null;

	private static final String TAG = MeterReadDetailOperation.class.getSimpleName();

	/**
	 * Escapes a value as a JSON string literal; null becomes the quoted text null.
	 */
	private static String quote(String value) {
		return JSONObject.quote(String.valueOf(value));
	}

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

		String taskId = request.getString(METERREAD_ITEM_DETAIL_TASKID);

		String buildingcode = request.getString(METERREAD_ITEM_DETAIL_BUILDINGCODE);

		String unitCode = request.getString(METERREAD_ITEM_DETAIL_UNITCODE);

		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.MC1_URL);
		// The server receives taskId, buildingCode and unitCode inside data, followed by the phone
		// info members in body.
		networkConnection.setPostText("{\"head\":{\"action\":\"" + WSConfig.ACTION_METERREAD_ITEM_DETAIL + "\",\"resultCode\":\"0"
				+ "\",\"errorMsg\":\"OK!" + "\"},\"body\":{\"data\":{" +

				"\"taskId\"" + ":" + quote(taskId) + "," + "\"buildingCode\"" + ":" + quote(buildingcode) + "," + "\"unitCode\"" + ":" + quote(unitCode) + "},"
				+ Utils.getPhoneInfo(context) + "}}");
		Log.v(TAG,
				"{\"head\":{\"action\":\"" + WSConfig.ACTION_METERREAD_ITEM_DETAIL + "\",\"resultCode\":\"0"
						+ "\",\"errorMsg\":\"OK!" + "\"},\"body\":{\"data\":{" +

						"\"taskId\"" + ":" + quote(taskId) + "," + "\"buildingCode\"" + ":" + quote(buildingcode) + "," + "\"unitCode\"" + ":" + quote(unitCode) + "},"
						+ Utils.getPhoneInfo(context) + "}}");

		NetworkConnection.ConnectionResult result = networkConnection.execute();

		String body = result.body;
		Log.d(TAG, body);
		// Assigned before parsing, so a reply that fails to parse still leaves an empty Bundle in
		// the static field and returns it.
		bundle = new Bundle();

		Gson gson = new Gson();
		try {
			JSONObject jsonobject = new JSONObject(body);

			if (jsonobject.has("head")) {
				String resulthead = jsonobject.getString("head");

				MsgHeadData resultdata = gson.fromJson(resulthead, MsgHeadData.class);
				int resultcode = resultdata.getResultcode();
				// Result code 0 means success; the detail rows are read from body.list.
				if (resultcode == 0) {
					String resultbody = jsonobject.getString("body");

					JSONObject jsonresult = new JSONObject(resultbody);

					String resultList = jsonresult.getString("list");

					Type listType = new TypeToken<List<MeterReadDetailInfo>>() {
					}.getType();
					List<MeterReadDetailInfo> retList = gson.fromJson(resultList, listType);

					// The list is stored as a Serializable rather than a Parcelable list, so it is
					// read back under this key with getSerializable.
					bundle.putSerializable("response_get_meterread_item_detail_data", (Serializable) retList);
				} else {
					String errmessage = resultdata.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// The code is stored whenever a head exists, on success or failure.
				bundle.putInt("response_get_meterread_item_detail", resultcode);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return bundle;

	}

}

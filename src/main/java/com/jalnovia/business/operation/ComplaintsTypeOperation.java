/*
 * Fetches the list of complaint types. execute posts an envelope whose action is
 * WSConfig.ACTION_GET_COMPLAINTSTYPE and whose body holds only the phone info from Utils, then
 * parses the reply. If the head's resultCode is 0, body.list is parsed with Gson into
 * ComplaintTypeData objects under response_complaints_type_data; any other code stores the head's
 * error message. The code itself goes under response_complaints_type, and the Bundle is also kept
 * in the static field bundle.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.ComplaintTypeData;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintsTypeOperation implements RequestService.Operation {
	private static final String TAG = "com.jalnovia.business.operation.ComplaintTypeOperation";
	public static Bundle bundle;

	@SuppressWarnings("unchecked")
	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
			CustomRequestException {
		NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
		// No data object is sent, so the request carries no user or community selector, and the
		// Request's extras are never read.
		String json = "{\"head\":{\"action\":\"" + WSConfig.ACTION_GET_COMPLAINTSTYPE + "\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{"
				+ Utils.getPhoneInfo(context) + "}}";
		connection.setPostText(json);
		Log.v(TAG, json);

		NetworkConnection.ConnectionResult result = connection.execute();
		String body = result.body;
		Log.v(TAG, "body------------------------>" + body.toString());

		bundle = new Bundle();
		// JSON errors are printed and swallowed. The caller then receives a partly filled or empty
		// Bundle rather than an exception.
		try {
			JSONObject resultJsonObject = new JSONObject(body);
			if (resultJsonObject.has("head")) {
				String head = resultJsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData msgHeadData = gson.fromJson(head, MsgHeadData.class);
				int resultCode = msgHeadData.getResultcode();
				if (resultCode == 0) {
					String resultbody = resultJsonObject.getString("body");
					JSONObject jsonObject = new JSONObject(resultbody);
					String resultlist = jsonObject.getString("list");
					List<ComplaintTypeData> comTypedatas = new ArrayList<ComplaintTypeData>();
					// The TypeToken keeps the generic element type at runtime. The ArrayList cast
					// below depends on Gson's default ArrayList for List targets.
					comTypedatas = gson.fromJson(resultlist, new TypeToken<List<ComplaintTypeData>>() {
					}.getType());
					bundle.putParcelableArrayList("response_complaints_type_data",
							(ArrayList<ComplaintTypeData>) comTypedatas);
				} else {
					String errmessage = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				bundle.putInt("response_complaints_type", resultCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

/*
 * Loads a page of consulting records for the current user and community. execute reads indbTime
 * and pageNum from the Request, combines them with the user id and community id from Utils into an
 * envelope whose action is WSConfig.ACTION_GETCONSULTING, and posts it to WSConfig.ROOT_URL. If
 * the head's resultCode is 0, body.list is parsed into ConsultingInfo objects under
 * response_get_consulting_list_data; other codes store the error message. The Bundle is also
 * stored in the static field bundle.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.ConsultingInfo;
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

/**
 * 咨询信息查询
 */
public class ConsultingGetOperation implements RequestService.Operation {
	/**
	 * This is the Request key for the time value sent as indbTime. It is forwarded unchanged as a
	 * string, so its format is whatever the caller and server agree on.
	 */
	public static final String CONSULTING_INDBTIME = "consulting_indbtime";
	/**
	 * These instance fields keep the last request's values on the operation until the next execute
	 * overwrites them.
	 */
	private String indbTime = "";
	public static final String CONSULTING_PAGENUM = "consulting_pagenum";
	private String pageNum = "";

	private static final String TAG = "com.jalnovia.business.operation.ConsultingGetOperation";
	public static Bundle bundle;

	@SuppressWarnings("unchecked")
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		indbTime = request.getString(CONSULTING_INDBTIME);
		pageNum = request.getString(CONSULTING_PAGENUM);

		NetworkConnection connection = new NetworkConnection(context,
				WSConfig.ROOT_URL);
		// Every value is placed between literal quotes without escaping. A null extra becomes the
		// text null through string concatenation.
		String json = "{\"head\":{\"action\":\"" + WSConfig.ACTION_GETCONSULTING 
				+ "\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"userId\":\"" + Utils.getUniqueID(context) 
				+ "\",\"cellId\":\"" + Utils.getCurrentCommunityID(context) 
				+ "\",\"indbTime\":\"" + indbTime
				+ "\",\"pageNum\":\"" + pageNum 
				+ "\"},"+ Utils.getPhoneInfo(context) + "}}";
		connection.setPostText(json);
		Log.v(TAG, json);
		// 执行http请求
		NetworkConnection.ConnectionResult result = connection.execute();
		String body = result.body;
		Log.v(TAG, "body------------------------>" + body.toString());

		bundle = new Bundle();
		try {
			JSONObject resultJsonObject = new JSONObject(body);
			if (resultJsonObject.has("head")) {
				String head = resultJsonObject.getString("head");
				Gson gson = new Gson();

				MsgHeadData msgHeadData = gson.fromJson(head,
						MsgHeadData.class);
				int resultCode = msgHeadData.getResultcode();
				if (resultCode == 0) {
					String resultbody = resultJsonObject
							.getString("body");
					JSONObject jsonObject = new JSONObject(resultbody);
					// If list is absent, getString throws JSONException and the catch below runs.
					// Because putInt comes later, the returned Bundle is then empty.
					String resultlist = jsonObject.getString("list");
					List<ConsultingInfo> consultings = new ArrayList<ConsultingInfo>();
					consultings = gson.fromJson(resultlist,
							new TypeToken<List<ConsultingInfo>>() {
							}.getType());
					bundle.putParcelableArrayList("response_get_consulting_list_data", (ArrayList<ConsultingInfo>) consultings);
				} else {
					String errmessage = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// This is reached only after either branch completes. Callers check this code
				// before reading the list or response_error_message.
				bundle.putInt("response_get_consulting_list",
						resultCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bundle;
	}

}

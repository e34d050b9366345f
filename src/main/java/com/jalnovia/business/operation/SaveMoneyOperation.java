/*
 * Posts a JSON request that the caller builds in full, and decodes a reply listing
 * SaveMoneyShopInfo entries. The reply head decides the outcome: code 0 stores the parsed list,
 * any other code stores the server's error message, and both store the code. The resulting Bundle
 * is also assigned to a public static field, which therefore always holds the result of the most
 * recent call.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.SaveMoneyShopInfo;
import com.jalnovia.business.log.Log;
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

public class SaveMoneyOperation implements RequestService.Operation {
	private final static String TAG = SaveMoneyOperation.class.getSimpleName();
	
	/**
	 * Reassigned at the start of parsing on every execute. Until then it still refers to the
	 * previous call's Bundle.
	 */
	public static Bundle bundle;

    @Override
    public Bundle execute(Context context, final Request request)
            throws ConnectionException, DataException, CustomRequestException {
        // The body is sent exactly as given under the "json" extra. Unlike RoomOperation, this
        // class adds no envelope or phone info.
        String json = request.getString("json");
		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);
		networkConnection.setPostText(json);
		Log.v(TAG, json);
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String resultString = result.body;

		Log.d(TAG, resultString);
		bundle = new Bundle();
		Gson gson = new Gson();
		try {
			JSONObject jsonObject = new JSONObject(resultString);
			// A reply without a head leaves the new Bundle empty, with no result code stored.
			if(jsonObject.has("head")){
				String head = jsonObject.getString("head");
				MsgHeadData msgHeadData = gson.fromJson(head, MsgHeadData.class);
				int resultcode = msgHeadData.getResultcode();
				if (resultcode == 0) {// 返回成功
					String body = jsonObject.getString("body");
					JSONObject jsonBody = new JSONObject(body);
					String result_list = jsonBody.getString("list");
					List<SaveMoneyShopInfo> retList  = gson.fromJson(result_list, new TypeToken<List<SaveMoneyShopInfo>>(){}.getType());
					// Gson returns an ArrayList for a List type, which this cast depends on.
					bundle.putParcelableArrayList("response_savemoney_data", (ArrayList<? extends Parcelable>)retList);
				} else {
					String errormsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errormsg);
				}
				// Callers check this code first: 0 means response_savemoney_data is filled,
				// anything else means response_error_message is filled.
				bundle.putInt("response_savemoney", resultcode);	
			}
		} catch (JSONException e) {
			// On a JSON error the partly filled Bundle is still returned and still stored in the
			// static field.
			e.printStackTrace();
		}
		return bundle;
	}
}

/*
 * Fetches the category list for the save-money section. execute builds a request envelope whose
 * data object is empty, plus phone info, posts it, and parses the reply head into MsgHeadData. On
 * code 0 the list is stored both as SaveMoneySortInfo parcelables and as the raw JSON text; on any
 * other code only the error message is stored. The Bundle is kept in a public static field that
 * each call replaces.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.SaveMoneySortInfo;
import com.jalnovia.business.log.Log;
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

public class SaveMoneySortOperation implements RequestService.Operation {
	private final static String TAG = SaveMoneySortOperation.class.getSimpleName();
	
	/**
	 * Replaced on each execute once the reply has arrived, so it reflects the latest completed
	 * call.
	 */
	public static Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);
		StringBuilder sb = new StringBuilder();
		// The action comes from WSConfig and data is an empty object, giving
		// {"head":{"action":ACTION,"resultCode":"0","errorMsg":"OK!"},"body":{"data":{},PHONE}}.
		// The phone info is added after the comma as further body members.
		sb.append("{\"head\":{\"action\":\"").append(WSConfig.ACTION_GET_SAVEMONEY_CLASSIFY).append("\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{},");
		sb.append(Utils.getPhoneInfo(context)).append("}}");
		networkConnection.setPostText(sb.toString());
		System.out.println(sb.toString());
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String resultString = result.body;

		Log.d(TAG, resultString);
		bundle = new Bundle();

		Gson gson = new Gson();
		try {
			JSONObject jsonObject = new JSONObject(resultString);
			// Without a head member the returned Bundle stays empty, including the result code.
			if(jsonObject.has("head")){
				String head = jsonObject.getString("head");
				MsgHeadData msgHeadData = gson.fromJson(head, MsgHeadData.class);
				int resultcode = msgHeadData.getResultcode();
				if (resultcode == 0) {// 返回成功
					String body = jsonObject.getString("body");
					JSONObject jsonBody = new JSONObject(body);
					String result_list = jsonBody.getString("list");
					List<SaveMoneySortInfo> retList  = new ArrayList<SaveMoneySortInfo>();
					// Gson's result replaces the list created on the previous line. Its ArrayList
					// instance is what makes the cast below succeed.
					retList = gson.fromJson(result_list, new TypeToken<List<SaveMoneySortInfo>>(){}.getType());
					bundle.putParcelableArrayList("response_savemoney_sort_data", (ArrayList<? extends Parcelable>)retList);
					// The unparsed list text is kept alongside the parcelables, so a caller can
					// store or re-parse the same JSON.
					bundle.putString("response_savemoney_sort_json", result_list);
				} else {
					String errormsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errormsg);
				}
				// 0 means both sort keys are present; any other value means only
				// response_error_message is present.
				bundle.putInt("response_savemoney_sort", resultcode);	
			} 
		} catch (JSONException e) {
			// A missing body or list member is caught here, and the Bundle is returned with
			// whatever was put before the failure.
			e.printStackTrace();
		}
		return bundle;
	}
}

/*
 * Posts a complete JSON message supplied by the caller and reports only the result code from the
 * reply. The head is mapped onto HeadData, which exposes the code under two getters; the first
 * non-empty one is parsed as an int. A non-zero code also stores the error message. The Bundle is
 * kept in the static field bundle as well as being returned.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.HeadData;
import com.jalnovia.business.log.Log;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class orderpay_feeOperation implements RequestService.Operation {

	/**
	 * Holds the latest result; each execute call replaces it.
	 */
	public static Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {


		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);

		// The caller must put the whole request text under "json"; it is sent unchanged, with no
		// action or phone info added here.
		String temp = request.getString("json");

		networkConnection.setPostText(temp);

		NetworkConnection.ConnectionResult httpResult = networkConnection.execute();

		String jsonResult = httpResult.body;

		bundle = new Bundle();
		try {

			JSONObject jsonObject = new JSONObject(jsonResult);

			if (jsonObject.has("head")) {

				String bodyResult = jsonObject.getString("head");
				// Uses the project's own Log class to write out the head text.
				Log.d("head", bodyResult);
				Gson gson = new Gson();
				HeadData msgHeadData = gson.fromJson(bodyResult,
						HeadData.class);

				// 兼容两种写法的结果码字段
				String scode = msgHeadData.getResultCode();
				// getResultCode is tried first, and getResultcode is used only when that one is
				// null or empty.
				if (scode == null || scode.equals("")) {
					scode = msgHeadData.getResultcode();
				}
				// Defaults to 0 when both are empty, which counts as success. For example, a head
				// whose only code text is "2" gives 2.
				int resultcode = 0;
				if (scode != null && !"".equals(scode)) {
					resultcode = Integer.parseInt(scode);
				}

				if (resultcode != 0) {
					String errMsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errMsg);
				}
				// Stored for every parsed head, including the defaulted 0.
				bundle.putInt("bundle_extra_orderPayFee", resultcode);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

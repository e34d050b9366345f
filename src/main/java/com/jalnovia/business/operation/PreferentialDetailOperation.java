/*
 * Fetches the details of one coupon with the "couponsdetail" action. execute builds the request
 * envelope from three string extras and posts it to the root URL. When the result code is 0, Gson
 * maps the body.data object onto PreferentialInfo and stores it as a Parcelable; otherwise the
 * head's error message is stored instead. The status code is added in both cases, as long as the
 * reply has a head.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.CommData;
import com.jalnovia.business.data.model.PreferentialInfo;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券 request
 * 
 */
public class PreferentialDetailOperation implements RequestService.Operation {

	/**
	 * These are the Request extra keys that execute reads, and callers must use these constants
	 * rather than their string values.
	 */
	public static final String PREFERENTIAL_OPERATION_BUSINESSID = "groud_operation_businessId";
	public static final String PREFERENTIAL_OPERATION_COUPONID = "groud_operation_couponId";
	public static final String PREFERENTIAL_OPERATION_USERID = "groud_operation_userId";
	private static final String TAG = "PreferentialDetailOperation";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		String businessid = request
				.getString(PreferentialDetailOperation.PREFERENTIAL_OPERATION_BUSINESSID);
		String couponid = request
				.getString(PreferentialDetailOperation.PREFERENTIAL_OPERATION_COUPONID);
		String userid = request
				.getString(PreferentialDetailOperation.PREFERENTIAL_OPERATION_USERID);
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);

		// Each id is quoted with JSONObject.quote, so a null id is sent as the string "null". The
		// phone info is spliced in after data as further members of body.
		String sb = "{\"head\":{\"action\":\"couponsdetail\"," 
		+ "\"resultCode\":\"0\"," 
		+ "\"errorMsg\":\"OK!\"},"
		+ "\"body\":{\"data\":{"
		+ "\"businessId\":"
		+ JSONObject.quote(String.valueOf(businessid))
		+ ","
		+ "\"couponId\":"
		+ JSONObject.quote(String.valueOf(couponid))
		+ ","
		+ "\"userId\":"
		+ JSONObject.quote(String.valueOf(userid))
		+ " }," +  Utils.getPhoneInfo(context) + "}}";
		networkConnection.setPostText(sb);
		System.out.println("PreferentialOperation  request" + sb);
		// Any ConnectionException thrown here is not caught and reaches the caller.
		NetworkConnection.ConnectionResult result = networkConnection
				.execute();

		String preferential_result = result.body;

		Log.e(TAG, "preferential_result:"
				+ preferential_result);

		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(preferential_result);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Log.e(TAG, "head:" + head);
				// head
				Gson gson = new Gson();
				CommData headData = gson.fromJson(head, CommData.class);
				int status = headData.getResultCode();
				// Only status 0 is treated as success, and any other value takes the error-message
				// branch.
				if (status == 0) {
					// getString returns the nested object as text, which is parsed again. If body
					// or data is missing, a JSONException jumps to the catch, so the bundle then
					// has neither the info nor the status.
					String body = jsonObject.getString("body");
					JSONObject jsonObject2 = new JSONObject(body);
					String data = jsonObject2.getString("data");
					Log.e(TAG, "data:" + data);
					Gson gson2 = new Gson();
					PreferentialInfo preferentialinfo = gson2.fromJson(data,
						PreferentialInfo.class);
					// putParcelable requires PreferentialInfo to implement Parcelable. The key is
					// the one callers read the details from.
					bundle.putParcelable("response_grouddetail_info", preferentialinfo);
					
				}else {
					String errmessage = headData.getErrormsg();
					bundle.putString("response_error_message",
							errmessage);
				}
				
					// This runs after either branch, so callers can always check the status
					// whenever a head was present.
					bundle.putInt("response_preferentialdetail", status);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

/*
 * Asks the web service how many coupons the user has and returns the count in a Bundle. execute
 * posts the request's "json" string to WSConfig.ROOT_URL and takes the result code from the head.
 * On 0 it reads body.data.couponCount into obtainCouponNumber. Otherwise it stores the error
 * message. The code goes under bundle_extra_login, and the returned Bundle also replaces the
 * static bundle field.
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

public class CouponNumberOperation implements RequestService.Operation{
	public static  Bundle bundle = null;
	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		NetworkConnection networkConnection = new NetworkConnection(context,WSConfig.ROOT_URL);
		networkConnection.setPostText(request.getString("json"));
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String body = result.body;
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int code;

			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Log.d("head", head);
				Gson gson = new Gson();
				HeadData headData = gson.fromJson(head, HeadData.class);
				// The code is taken from resultCode, or from resultcode when resultCode is null or
				// empty. A non-numeric value makes parseInt throw NumberFormatException past the
				// JSONException catch.
				String codes = headData.getResultCode();
				if(null == codes || codes.equals("")){
					codes = headData.getResultcode();
				}
				code = Integer.parseInt(codes);
				
				if (code == 0) {
					String resultbody = jsonObject.getString("body");
					Log.d("body", resultbody);
					JSONObject resultdata = new JSONObject(resultbody);
					
					String data = resultdata.getString("data");
					JSONObject couponnumber = new JSONObject(data);
					// getString turns a numeric couponCount into text, so a count of 5 arrives as
					// "5". A missing body, data or couponCount key throws JSONException, and
					// bundle_extra_login is never set.
					String couponCount = couponnumber.getString("couponCount");
					bundle.putString("obtainCouponNumber", couponCount);
				} else {
					String errmessage = headData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				bundle.putInt("bundle_extra_login", code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

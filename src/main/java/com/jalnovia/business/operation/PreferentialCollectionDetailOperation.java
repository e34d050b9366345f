/*
 * Sends a "couponsback" action for one coupon to the root service URL and reports whether the
 * server accepted it. execute reads five string extras from the Request and quotes each into a
 * hand-built JSON envelope. The envelope's head carries the action, and its body carries the data
 * object followed by the phone info. After posting it, execute reads only the head of the reply.
 * The result code goes into the returned Bundle twice: as an int, and as a "1"/"0" string flag.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.CommData;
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
 * 收藏优惠券 request
 * 
 */
public class PreferentialCollectionDetailOperation implements RequestService.Operation {

	/**
	 * These five keys name the Request extras that execute reads, so callers must put the values
	 * under exactly these strings.
	 */
	public static final String Preferential_OPERATION_BUSINESSID = "preferential_operation_businessId";
	public static final String Preferential_OPERATION_COUPONID = "preferential_operation_couponId";
	public static final String Preferential_OPERATION_USERID = "preferential_operation_userId";
	public static final String Preferential_OPERATION_DATAFROM = "preferential_operation_datafrom";
	public static final String Preferential_OPERATION_OPTTYPE = "preferential_operation_opttype";
	private static final String TAG = "PreferentialDetailOperation";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		String businessid = request
				.getString(PreferentialCollectionDetailOperation.Preferential_OPERATION_BUSINESSID);
		String couponid = request
				.getString(PreferentialCollectionDetailOperation.Preferential_OPERATION_COUPONID);
		String userid = request
				.getString(PreferentialCollectionDetailOperation.Preferential_OPERATION_USERID);
		String datafrom = request.getString(PreferentialCollectionDetailOperation.Preferential_OPERATION_DATAFROM);
		String opttype = request.getString(PreferentialCollectionDetailOperation.Preferential_OPERATION_OPTTYPE);
		
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);

		// A null extra becomes the text "null" through String.valueOf, so the server gets
		// "couponId":"null" rather than JSON null. JSONObject.quote escapes quotes and backslashes
		// and adds the surrounding quotes, so an id such as a"b is sent as "a\"b" without breaking
		// the envelope.
		String sb = "{\"head\":{\"action\":\"couponsback\"," 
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
		+ ","
		+ "\"dataFrom\":"
		+ JSONObject.quote(String.valueOf(datafrom))
		+ ","
		+"\"optType\":"
		+ JSONObject.quote(String.valueOf(opttype))
		+ " },"
		+ Utils.getPhoneInfo(context) + "}}";
		networkConnection.setPostText(sb);
		System.out.println("PreferentialcollectionOperation  request" + sb);
		// This call blocks until the reply arrives, and a ConnectionException is not caught here,
		// so it passes straight to the caller.
		NetworkConnection.ConnectionResult result = networkConnection
				.execute();

		String groudcollection_result = result.body;

		Log.e(TAG, "groudcollection_result:"
				+ groudcollection_result);

		Bundle bundle = new Bundle();
		try {
			// If the reply is not valid JSON, the JSONException is caught below and the
			// still-empty bundle is returned.
			JSONObject jsonObject = new JSONObject(groudcollection_result);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Log.e(TAG, "head:" + head);
				// head
				Gson gson = new Gson();
				// Gson maps the text of the head object onto CommData, and only its result code is
				// used afterwards.
				CommData headData = gson.fromJson(head, CommData.class);
				int resultCode = headData.getResultcode();
				// Code 0 is stored as "1" and any other code as "0", so a reply code of 5 gives
				// "0".
				if (resultCode == 0) {
					bundle.putString("response_grouddetail_info", "1");
				} else {
					bundle.putString("response_grouddetail_info", "0");
				}
				// This is written only when the reply has a head, so a reply without one yields an
				// empty bundle.
				bundle.putInt("response_preferentialcollection", resultCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

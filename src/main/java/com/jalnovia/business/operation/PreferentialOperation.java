/*
 * Fetches one page of coupons for an area with the "couponslist" action, using a fixed page size
 * of 20. execute takes an area id string and an int page number from the Request, posts the
 * envelope, and inspects the reply head. When the code is 0, body.list is parsed into a list of
 * PreferentialInfo and stored as a parcelable array list. Any other code stores only the status,
 * with no error message.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券列表 request
 * 
 */
public class PreferentialOperation implements RequestService.Operation {

	/**
	 * These keys name the extras for the area id (a String) and the page number (an int).
	 */
	public static final String PREFERENTIAL_OPERATION_CELLID = "preferential_operation_cellid";
	public static final String PREFERENTIAL_OPERATION_PAGE = "preferential_operation_page";
	private static final String TAG = "GroudOperation";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		String cellid = request
				.getString(PreferentialOperation.PREFERENTIAL_OPERATION_CELLID);
		int page = request
				.getInt(PreferentialOperation.PREFERENTIAL_OPERATION_PAGE);
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);

		// Both numbers are sent as quoted strings, so page 3 becomes
		// "pagenum":"3","pagecount":"20".
		String sb = "{\"head\":{\"action\":\"couponslist\"," 
		+ "\"resultCode\":\"0\"," 
		+ "\"errorMsg\":\"OK!\"},"
		+ "\"body\":{\"data\":{"
		+ "\"areaid\":"
		+ JSONObject.quote(String.valueOf(cellid))
		+ ","
		+ "\"pagenum\":\""
		+ page
		+ "\","
		+ "\"pagecount\":\""
		+ "20"
		+ "\" },"
		+ Utils.getPhoneInfo(context) + "}}";
		networkConnection.setPostText(sb);
		System.out.println("PreferentialOperation  request" + sb);
		NetworkConnection.ConnectionResult result = networkConnection
				.execute();

		String Preferential_result = result.body;

		Log.e(TAG, "Preferential_result:"
				+ Preferential_result);

		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(Preferential_result);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Log.e(TAG, "head:" + head);
				// head
				Gson gson = new Gson();
				CommData headData = gson.fromJson(head, CommData.class);
				int status = headData.getResultCode();
				if (status == 0) {
					String body = jsonObject.getString("body");
					JSONObject jsonObject2 = new JSONObject(body);
					// data is read only for logging, but a reply that lacks body.data throws here.
					// That skips both the list and the status.
					String data = jsonObject2.getString("data");
					Log.e(TAG, "data:" + data);
					String list = jsonObject2.getString("list");
					// The TypeToken keeps the element type that erasure would otherwise drop, so
					// Gson builds PreferentialInfo objects rather than maps.
					List<PreferentialInfo> groudInfo_list = gson.fromJson(list,
							new TypeToken<List<PreferentialInfo>>() {
							}.getType());
					// Gson builds an ArrayList for a List target by default, which is what lets
					// this cast succeed.
					bundle.putParcelableArrayList("response_grouddetail_info",
							(ArrayList<? extends Parcelable>) groudInfo_list);
					
				}
					// The status is stored for both success and failure, under the key callers
					// check first.
					bundle.putInt("response_preferential", status);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

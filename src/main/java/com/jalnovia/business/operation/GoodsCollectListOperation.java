/*
 * Fetches one page of a user's goods collection. It builds a JSON envelope with the list action,
 * user id, page number and page size, posts it to the root URL and logs both the request and the
 * raw reply. The head is read into HeadData and its result code decides the outcome. Code 0
 * deserializes body.list into GoodsCollectData under response_get_goods_collection_list, and any
 * other code stores the error message. The code goes under bundle_extra_login, and the bundle is
 * also kept in a static field.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.GoodsCollectData;
import com.jalnovia.business.data.model.HeadData;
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

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCollectListOperation implements RequestService.Operation {
	public final static String TAG = GoodsCollectListOperation.class.getSimpleName();
	/**
	 * These three keys are what callers set on the Request; each value is read with getString, so
	 * it must be stored as a String.
	 */
	public final static String GOODS_GET_COLLECT_LIST_PAGENUM = "goods_collect_pagenum";// 页码
	public final static String GOODS_GET_COLLECT_LIST_PAGECOUNT = "goods_collect_pagecount";// 每页数量
	public final static String GOODS_GET_COLLECT_LIST_USERID = "goods_collect_userid";// 用户ID

	public static Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);

  
		String userId = request.getString(GOODS_GET_COLLECT_LIST_USERID);
		String pageNum = request.getString(GOODS_GET_COLLECT_LIST_PAGENUM);
		String pageCount = request.getString(GOODS_GET_COLLECT_LIST_PAGECOUNT);

		// All three values are sent as JSON strings, even the page numbers. For example, page "2"
		// with size "10" becomes "pagenum":"2","pagecount":"10", and an unset key is sent as
		// "null".
		String req = "{" + "\"head\":{" + "\"action\":\"" + WSConfig.ACTION_GET_GOODS_COLLECT_LIST + "\"," + "\"resultCode\":\"0\"," + "\"errorMsg\":\"OK!\""
				+ "}," + "\"body\":{" + "\"data\":{" + "\"userId\":" + JSONObject.quote(String.valueOf(userId)) + "," + "\"pagenum\":" + JSONObject.quote(String.valueOf(pageNum)) + "," + "\"pagecount\":" + JSONObject.quote(String.valueOf(pageCount))
				+ "}," + Utils.getPhoneInfo(context) + "}}";
		networkConnection.setPostText(req);
		Log.v(TAG, req);

		NetworkConnection.ConnectionResult comResult;
		comResult = networkConnection.execute();
		String result = comResult.body;
		Log.v(TAG, "body------->" + result);

		// A fresh bundle is made per call; with no head in the reply, it comes back empty.
		bundle = new Bundle();

		try {

			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Log.d("head", head);

				Gson gson = new Gson();
				HeadData hd = gson.fromJson(head, HeadData.class);

				// The camel-case getter is preferred, and the other is used when it is null or
				// empty. A value that is not numeric makes parseInt throw outside the
				// JSONException catch.
				String codes = hd.getResultCode();
				if (codes == null || codes.equals("")) {
					codes = hd.getResultcode();
				}

				int code = Integer.parseInt(codes);

				if (code == 0) {
					String resultbody = jsonObject.getString("body");
					JSONObject bodyObject = new JSONObject(resultbody);
					// The list sits directly under "body" as "list", not under "data" as in the
					// request.
					String list = bodyObject.getString("list");
					List<GoodsCollectData> areas = gson.fromJson(list, new TypeToken<List<GoodsCollectData>>() {
					}.getType());

					bundle.putSerializable("response_get_goods_collection_list", (Serializable) areas);
				} else {
					String errmessage = hd.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// The code is stored on success and on failure, so callers can branch on it before
				// looking for the list or the message.
				bundle.putInt("bundle_extra_login", code);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bundle;
	}

}

/*
 * Sends a change to a goods item's collection state: user id, goods id, flag and publish id go in
 * a JSON envelope posted to the root URL. Only the reply's head is read, into MsgHeadData, whose
 * result code is an int. The code is always stored under response_add_goods_collection when a head
 * exists. The error message is added only for a non-zero code. The bundle is also kept in a static
 * field.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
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

public class GoodsCollectionOperation implements RequestService.Operation {
	private final static String TAG = GoodsCollectionOperation.class.getSimpleName();
	
	public final static String GOODSCOLLECTIONOPERATION_USERID = "goods_collection_userid";
	public final static String GOODSCOLLECTIONOPERATION_GOODSID = "goods_collection_goodsid";
	/**
	 * The flag is passed through as a string, and this class does not give it any meaning.
	 */
	public final static String GOODSCOLLECTIONOPERATION_COLLECT_FLAG = "goods_collection_collection_flag";
	public final static String GOODSCOLLECTIONOPERATION_PUBLISHID = "goods_collection_publishId";
	
	public static Bundle bundle;
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		String userId = request.getString(GOODSCOLLECTIONOPERATION_USERID);
		String goodsId = request.getString(GOODSCOLLECTIONOPERATION_GOODSID);
		String collectionFlag = request.getString(GOODSCOLLECTIONOPERATION_COLLECT_FLAG);
		String publishId = request.getString(GOODSCOLLECTIONOPERATION_PUBLISHID);
				
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);

		// Each value is quoted with JSONObject.quote, so quotes or backslashes in ids cannot break
		// the envelope; a missing value is sent as "null".
		String req = "{" +
				"\"head\":{" +"\"action\":\"" + WSConfig.ACTION_ADD_GOODS_COLLECTION + "\","+
				"\"resultCode\":\"0\","+
				"\"errorMsg\":\"OK!\"" +"},"+
				"\"body\":{"+
		  		"\"data\":{" +
		  		"\"userId\":" + JSONObject.quote(String.valueOf(userId)) + "," +
		  		"\"goodsId\":" + JSONObject.quote(String.valueOf(goodsId)) + "," +
		  		"\"collectFlag\":" + JSONObject.quote(String.valueOf(collectionFlag)) + "," +
		  		"\"publishId\":" + JSONObject.quote(String.valueOf(publishId)) +
		  		"}," +
				Utils.getPhoneInfo(context) + "}}";
		
		networkConnection.setPostText(req);
		Log.v(TAG, req);

		NetworkConnection.ConnectionResult result;
		result = networkConnection.execute();
		String body = result.body;
		Log.d(TAG, body);

		// Created before parsing, so a reply that is not valid JSON or has no head yields an empty
		// bundle.
		bundle = new Bundle();

		Gson gson = new Gson();
		try {
			
			JSONObject jsonObject = new JSONObject(body);

			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				// Unlike the HeadData path, the code arrives as an int, so there is no fallback
				// between two getters and no parseInt.
				MsgHeadData msgHeadData = gson.fromJson(head, MsgHeadData.class);
				int code = msgHeadData.getResultcode();
				
				Log.v(TAG, "code--------->" + code);
				// A success reply carries no payload here; the code alone tells the caller the
				// change took effect.
				if (code != 0) {
					String errmessage = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				bundle.putInt("response_add_goods_collection", code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

}

/*
 * Fetches the details of one goods item for a user. execute posts a "goodsdetail" request carrying
 * goodsId and userId, then reads the reply's head into MsgHeadData. On code 0, body.data becomes a
 * GoodsDetail and body.list becomes a list of GoodDetailResultData, and both are stored as
 * Parcelables. Codes 1 and 3 add the server's error message. Whenever a head is present and
 * parsing reaches the end, the code is stored under "bundle_extra_goodsdetail".
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.jalnovia.business.data.model.GoodDetailResultData;
import com.jalnovia.business.data.model.GoodsDetail;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货物明细接口  事务操作处理类
 */
public class goodsdetailOperation  implements RequestService.Operation {
	
	/**
	 * Request keys for the goods id and the user id that execute sends to the server.
	 */
	public static final String GOODSDETAILOPERATION_GOODSID = "goodsdetailOperation_goodsId"; 
	public static final String GOODSDETAILOPERATION_USERID = "goodsdetailOperation_userId"; 
	
	private static final String TAG = "goodsdetailOperation";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		
		String goodsId = request.getString(GOODSDETAILOPERATION_GOODSID);
		String userId = request.getString(GOODSDETAILOPERATION_USERID);
			
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);

		// Builds the message by concatenation; the phone-info text is placed inside body after the
		// data object.
		String jsonRequest = "{\"head\":{\"action\":\"goodsdetail\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"goodsId\":\""
				+ goodsId + "\",\"userId\":\"" 
				+ userId + "\"},"
				+ Utils.getPhoneInfo(context) + "}}";
		networkConnection.setPostText(jsonRequest);
		Log.i(TAG,jsonRequest);
		
		NetworkConnection.ConnectionResult httpResult = networkConnection.execute();

		String jsonResult = httpResult.body;
		
		// The raw reply is logged before any parsing.
		Log.i(TAG,jsonResult);
		
		// The bundle is local, so each call returns its own result.
		Bundle bundle = new Bundle();
		try {

			JSONObject jsonObject = new JSONObject(jsonResult);
			
			if (jsonObject.has("head")) {

				String bodyResult = jsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData msgHeadData = gson.fromJson(bodyResult,
						MsgHeadData.class);

				int resultcode = msgHeadData.getResultcode();

				if (resultcode == 0) {

					// body is parsed a second time as its own JSONObject so that its data and list
					// members can be read.
					String jsonString = jsonObject.getString("body");
					JSONObject dataobject = new JSONObject(jsonString);
					String Ddata = dataobject.getString("data");
					Gson datagson = new Gson();
					// The data object maps onto a single GoodsDetail.
					GoodsDetail goodsDetailData = datagson.fromJson(Ddata, GoodsDetail.class);
					bundle.putParcelable("response_goodsdetail_data", goodsDetailData);
					
					// A missing "list" throws JSONException here, so the bundle keeps the detail
					// but gets neither the list nor the result code.
					String jsonString2 = dataobject.getString("list");					
					Gson gson2 = new Gson();
					// An anonymous TypeToken subclass keeps the generic List<GoodDetailResultData>
					// type for Gson at runtime.
					Type myType = new TypeToken<List<GoodDetailResultData>>() {
					}.getType();
					List<GoodDetailResultData> retList = gson2.fromJson(jsonString2, myType);
					// The cast relies on Gson creating an ArrayList for a List target, which is
					// its default.
					bundle.putParcelableArrayList("response_goodsdetail_list",(ArrayList<? extends Parcelable>) retList);
				} else if (resultcode == 1) {
					String errMsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errMsg);
				}else if (resultcode == 3) {
					String errMsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errMsg);
				}
				// Reached only when parsing got this far, so its presence shows the head was read.
				bundle.putInt("bundle_extra_goodsdetail", resultcode);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

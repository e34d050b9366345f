/*
 * Loads one merchant's details by partner id, city and cell id. execute builds the JSON envelope
 * from the three Request extras and posts it. It then reads the reply head into MsgHeadData. A
 * code of 0 turns body.data, which is a single object rather than a list, into one ShopInfo
 * parcelable; any other code stores the server's error message. The Bundle is also kept in a
 * public static field that each call replaces.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.ShopInfo;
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

public class ShopInfoOperation implements RequestService.Operation {
	private final static String TAG = ShopInfoOperation.class.getSimpleName();
	
	/**
	 * Reassigned per call after the network reply, so it holds the most recently decoded result.
	 */
	public static Bundle bundle;
	
	// /请求参数
	/** 城管单位编码 */
    public static final String SHOPINFO_CITY = "shopinfo_city";
	
	/** 户号 */
	public static final String SHOPINFO_CELLID = "shopinfo_cellid";
	
	/** 合作商ID */
	public static final String SHOPINFO_PARTNERID = "shopinfo_partnerid";
	
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		// The keys below are the public constants, so callers must put the values under exactly
		// these names.
		String city = request.getString(SHOPINFO_CITY);
		String cellId = request.getString(SHOPINFO_CELLID);
		String partnerId = request.getString(SHOPINFO_PARTNERID);

		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);
		StringBuilder sb = new StringBuilder();
		// With partnerId p1, city c2 and cellId x3 the text becomes
		// {"head":{"action":ACTION,"resultCode":"0","errorMsg":"OK!"},"body":{"data":{"partnerId":"p1","city":"c2","cellId":"x3"},PHONE}}.
		// The values are inserted between quotes exactly as read.
		sb.append("{\"head\":{\"action\":\"").append(WSConfig.ACTION_GET_SHOPINFO).append("\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"partnerId\":\"").append(partnerId).append("\",\"city\":\"");
		sb.append(city).append("\",\"cellId\":\"").append(cellId);
		sb.append("\"},").append(Utils.getPhoneInfo(context)).append("}}");
		networkConnection.setPostText(sb.toString());
		System.out.println(sb.toString());
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String resultString = result.body;

		Log.d(TAG, resultString);
		bundle = new Bundle();
		
		Gson gson = new Gson();
		try {
			JSONObject jsonObject = new JSONObject(resultString);
			// A reply without head yields an empty Bundle that has no response_shopinfo code.
			if(jsonObject.has("head")){
				String head = jsonObject.getString("head");
				MsgHeadData msgHeadData = gson.fromJson(head, MsgHeadData.class);
				int resultcode = msgHeadData.getResultcode();
				if (resultcode == 0) {// 返回成功
					// 获取商户信息
					String body = jsonObject.getString("body");
					JSONObject jsonBody = new JSONObject(body);
					// Unlike the list operations, data holds one object. Its text is parsed into a
					// JSONObject and then serialised back for Gson, so a data member that is not
					// an object raises JSONException.
					String result_data = jsonBody.getString("data");
					JSONObject jsonData = new JSONObject(result_data);
					ShopInfo shopinfo = gson.fromJson(jsonData.toString(), ShopInfo.class);
					// The single ShopInfo goes in as a Parcelable, not a list.
					bundle.putParcelable("response_shopinfo_data", shopinfo);
				} else {
					String errormsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errormsg);
				}
				// 0 means response_shopinfo_data is present; any other value means
				// response_error_message is present.
				bundle.putInt("response_shopinfo", resultcode);	
			}
		} catch (JSONException e) {
			// Parse failures are printed, and the Bundle is returned with whatever was set before
			// the failure.
			e.printStackTrace();
		}
		return bundle;
	}
}

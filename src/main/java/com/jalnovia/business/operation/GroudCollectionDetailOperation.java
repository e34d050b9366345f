/*
 * Sends a group-buy request with action tuangouback, carrying business, deal, user, source and
 * operation-type fields, and reports the outcome. Only the reply's head is read, into CommData.
 * Code 0 sets response_grouddetail_info to "1", and any other code sets it to "0". The numeric
 * code is also stored under response_groudcollection unless the operation type is "1". The bundle
 * is local, so calls share no state.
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

public class GroudCollectionDetailOperation implements RequestService.Operation {
	private static final String TAG = "GroudDetailOperation";
	/**
	 * These keys are read with getString, so callers must put each value as a String.
	 */
	public final static String GROUD_OPERATION_BUSINESSID="groud_operation_businessId";//业务ID
	public final static String GROUD_OPERATION_DEALID="groud_operation_dealId";//团购ID
	public final static String GROUD_OPERATION_USERID="groud_operation_userId";//用户ID
	public final static String GROUD_OPERATION_DATAFROM="groud_operation_datafrom";//数据来源
	public final static String GROUD_OPERATION_OPTTYPE="groud_operation_opttype";//操作类型
	
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		String businessid=request.getString(GROUD_OPERATION_BUSINESSID);
		String dealid=request.getString(GROUD_OPERATION_DEALID);
		String userid=request.getString(GROUD_OPERATION_USERID);
		String datafrom=request.getString(GROUD_OPERATION_DATAFROM);
		String opttype=request.getString(GROUD_OPERATION_OPTTYPE);
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);
		
		// Each field goes through String.valueOf and JSONObject.quote, so a missing value is sent
		// as the string "null" rather than failing.
		String req = "{" +
				"\"head\":{" +"\"action\":\"tuangouback\","+
				"\"resultCode\":\"0\","+
				"\"errorMsg\":\"OK!\"" +"},"+
				"\"body\":{"+
		  		"\"data\":{" +
		  		"\"businessId\":" + JSONObject.quote(String.valueOf(businessid)) + "," +
		  		"\"dealId\":" + JSONObject.quote(String.valueOf(dealid)) + "," +
		  		"\"userId\":" + JSONObject.quote(String.valueOf(userid)) + "," +
		  		"\"dataFrom\":" + JSONObject.quote(String.valueOf(datafrom)) + "," +
		  		"\"optType\":" + JSONObject.quote(String.valueOf(opttype)) +
		  		" }," +
				Utils.getPhoneInfo(context) + "}}";
		 // The full request goes to standard output as well as to the log below.
		 System.out.println("GroudcollectionOperation  request"+req);
		networkConnection.setPostText(req);
		
		NetworkConnection.ConnectionResult result;
		result = networkConnection.execute();

		String body = result.body;
		Log.e(TAG, "groudcollection_result:"+body);

		// Local to this call; a reply with no head returns it empty.
		Bundle bundle = new Bundle();

		
		try {

			JSONObject jsonObject = new JSONObject(body);

			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Log.e(TAG, "head:"+head);

				Gson gson = new Gson();
				CommData cd = gson.fromJson(head, CommData.class);
				// CommData gives the code as an int, so there is no string fallback or parsing
				// step.
				int	code=cd.getResultCode();
				if(code==0){
					bundle.putString("response_grouddetail_info", "1");
				}else{
					bundle.putString("response_grouddetail_info", "0");
				}
				// With operation type "1" only the "1"/"0" flag is returned; other types also get
				// the raw code. A null opttype throws NullPointerException here once a head is
				// present.
				if(!opttype.equals("1")){
					bundle.putInt("response_groudcollection", code);
				}
			}

		}

		catch (JSONException e) {
			e.printStackTrace();
		}

		return bundle;

		}

}

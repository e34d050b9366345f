/*
 * Sends a "regist" request with the phone number, password, auth code, reltel and the current
 * community id, then unpacks the reply. Gson reads the head as MsgHeadData. On result code 0, the
 * body's "data" object becomes a LoginResultData stored as a Parcelable; otherwise the head's
 * error message is stored. The Bundle is kept in a public static field that each call replaces, so
 * every caller reading the field sees the latest call's result. JSON errors are caught, and the
 * Bundle is returned as built so far.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.LoginResultData;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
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

public class RegisterOperation implements RequestService.Operation {

	/**
	 * Keys the caller uses to put the registration fields into the Request.
	 */
	public static final String REGIST_OPERATION_PHONE_NUM = "regist_operation_phone_num";
	public static final String REGIST_OPERATION_PASSWORD = "regist_operation_password";
	public static final String REGIST_OPERATION_USERNAME = "regist_operation_username";
	public static final String REGIST_OPERATION_IMEI = "regist_operation_imei";
	public static final String REGIST_OPERATION_IDENTIFY = "regist_operation_identify";
	public static final String REGIST_OPERATION_TJREN = "regist_operation_reltel";
	public static Bundle bundle;
	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		String uPNum = request.getString(REGIST_OPERATION_PHONE_NUM);
		String uPWD = request.getString(REGIST_OPERATION_PASSWORD);
		String authcode = request.getString(REGIST_OPERATION_IDENTIFY);
		String reltel = request.getString(REGIST_OPERATION_TJREN);
		
		NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
		connection.setPostText(
				"{"+ "\"head\":"+ "{"+ "\"action\":\"regist\","+ "\"resultCode\":\"0\","+ "\"errorMsg\":\"OK!\""+ "},"+ "\"body\":"
				+ "{"+ "\"data\":"+ "{"+ "\"teleno\":" + JSONObject.quote(String.valueOf(uPNum)) + "," + "\"password\":" + JSONObject.quote(String.valueOf(uPWD)) + "," +"\"authcode\":" + JSONObject.quote(String.valueOf(authcode)) + ","
				+ "\"reltel\":" + JSONObject.quote(String.valueOf(reltel)) + ",\"cellid\":\""+Utils.getCurrentCommunityID(context)+"\""
				+ "},"+Utils.getPhoneInfo(context)+""
				+ "}"+ "}");
		// Network failures propagate through the declared exceptions; only JSONException is caught
		// below.
		NetworkConnection.ConnectionResult result = connection.execute();
		String body = result.body;
		// This field is replaced on each call, so a Bundle read earlier from it is not the one
		// being filled now.
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData data = gson.fromJson(head, MsgHeadData.class);
				int code = data.getResultcode();
				if (code == 0) {
					String resultbody = jsonObject.getString("body");
					JSONObject bodyObject = new JSONObject(resultbody);
					// A missing "data" key throws JSONException, which skips the putInt below and
					// leaves the Bundle without a result code.
					String resultdata = bodyObject.getString("data");
					Gson datagson = new Gson();
					LoginResultData loginresultdata = datagson.fromJson(resultdata, LoginResultData.class);
					bundle.putParcelable("response_login_data", loginresultdata);
				} else {
					String errmessage = data.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				
				// Stored for success and error alike, so this value decides which of the two keys
				// above is present.
				bundle.putInt("bundle_extra_regist", code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
	
	
}

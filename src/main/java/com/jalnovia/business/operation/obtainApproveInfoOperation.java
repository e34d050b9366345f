/*
 * Reads the approval information for a user within a cell. execute posts an "obtainApproveInfo"
 * request with userId and cellId and maps the reply head onto MsgHeadData. On code 0, body.data
 * becomes ApproveInfoData, and its flag decides whether body.list is also parsed into ApproveInfo
 * items. Codes 1 and 3 add the server's error message. The code is stored under
 * "bundle_extra_approve_info" when a head is present and parsing completes.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.jalnovia.business.data.model.ApproveInfo;
import com.jalnovia.business.data.model.ApproveInfoData;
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
 * 获取当前用户审核信息
 */
public class obtainApproveInfoOperation  implements RequestService.Operation{
	
	/**
	 * Request keys for the user and cell ids; the JSON field names differ, as userId and cellId.
	 */
	public static final String OBTAINAPPROVEINFOOPERATION_USERID = "obtainApproveInfoOperation_userid"; 
	public static final String OBTAINAPPROVEINFOOPERATION_CELLID = "obtainApproveInfoOperation_cellid"; 
	private static final String TAG = "obtainApproveInfoOperation";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		String userid= request.getString(OBTAINAPPROVEINFOOPERATION_USERID);
		String cellid= request.getString(OBTAINAPPROVEINFOOPERATION_CELLID);

		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);

		// The two ids are written as quoted strings inside body.data, followed by the phone-info
		// members.
		String jsonRequest = "{\"head\":{\"action\":\"obtainApproveInfo\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"userId\":\""
				+ userid + "\",\"cellId\":\""
				+ cellid + "\"},"
				+ Utils.getPhoneInfo(context) + "}}";
		networkConnection.setPostText(jsonRequest);
		Log.i(TAG,jsonRequest);
		
		NetworkConnection.ConnectionResult httpResult = networkConnection.execute();

		String jsonResult = httpResult.body;
		// The raw reply is logged before parsing.
		Log.i(TAG,jsonResult);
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

					String jsonString = jsonObject.getString("body");
					JSONObject dataobject = new JSONObject(jsonString);
					String jsonData = dataobject.getString("data");
					Gson datagson = new Gson();
					// data is parsed first because its flag field controls whether the list is
					// read.
					ApproveInfoData approveInfoData = datagson.fromJson(jsonData, ApproveInfoData.class);
					//如果为1，则有审核信息，取list数据
					if("1".equals(approveInfoData.flag)){
						// Reached only when flag is exactly "1". Because the literal's equals is
						// called, a null flag simply skips this branch.
						String jsonString2 = dataobject.getString("list");					
						Gson gson2 = new Gson();
						Type myType = new TypeToken<List<ApproveInfo>>() {
						}.getType();
						// Gson fills the list through the TypeToken's generic type; the cast below
						// relies on its default ArrayList.
						List<ApproveInfo> myApproveinfo = gson2.fromJson(jsonString2, myType);					
						bundle.putParcelableArrayList("response_approve_info_list",(ArrayList<? extends Parcelable>) myApproveinfo);
					}	
					// The data is stored for every flag value. A missing "list" under flag "1"
					// throws before this line, so neither the data nor the result code is stored.
					bundle.putParcelable("response_approve_info_data", approveInfoData);
				} else if (resultcode == 1) {
					String errMsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errMsg);
				}else if (resultcode == 3) {
					String errMsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errMsg);
				}
				// The result code stored for the caller to branch on.
				bundle.putInt("bundle_extra_approve_info", resultcode);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;

	}

}

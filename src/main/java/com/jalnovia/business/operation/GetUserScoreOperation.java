/*
 * Fetches a user's score by posting a hand-built JSON envelope with action getUserScore to the
 * root URL, then unpacks the reply into a Bundle. The reply's head decides the result: result code
 * 0 puts the parsed UserScoreData under response_userscore_data, and any other code puts the
 * head's error message there instead. Whenever a head is present, the code itself goes under
 * bundle_extra_userscore. The bundle is also kept in a static field that each call replaces.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.UserScoreData;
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

public class GetUserScoreOperation implements RequestService.Operation{
	public static final String USER_SCORE_OPERATION_USERID = "user_score_operation_userid";
	
	public static Bundle bundle;
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		// A missing userid becomes the text "null" through String.valueOf and is sent as that
		// quoted string.
		String userid = request.getString(USER_SCORE_OPERATION_USERID);
		NetworkConnection networkConnection = new NetworkConnection(context, 
				WSConfig.ROOT_URL);
		// Whatever Utils.getPhoneInfo returns is spliced after "data" and a comma, inside "body",
		// so it must be bare JSON members without enclosing braces.
		networkConnection.setPostText("{"
				+"\"head\":{"
				+"\"action\":\"getUserScore\","
				+"\"resultCode\":\"0\","
				+"\"errorMsg\":\"OK!\""
		  		+"},"
			 	+ "\"body\":{"
				+"\"data\":{"
				+"\"userid\":"+JSONObject.quote(String.valueOf(userid))
				+"},"		 		
				+ Utils.getPhoneInfo(context) + "}}");
		
		NetworkConnection.ConnectionResult fileDetailResult;
		fileDetailResult = networkConnection.execute();
		String result = fileDetailResult.body;
		// Created before parsing, so a reply with no head, or one that is not valid JSON, returns
		// an empty bundle rather than null.
		bundle = new Bundle();

		try {				
			JSONObject jsonObject = new JSONObject(result);

			if(jsonObject.has("head"))
			{
				String head = jsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData hd = gson.fromJson(head, MsgHeadData.class);
				int code  = hd.getResultcode();
				String errmessage = "";
				
				// The head's getters give an int directly here, so no string-to-number step is
				// needed.
				if(code == 0)
				{
					String resultbody = jsonObject.getString("body");
					JSONObject bodyObject =  new JSONObject(resultbody);
					String resultdata = bodyObject.getString("data");
					UserScoreData lrd = gson.fromJson(resultdata, UserScoreData.class);
					bundle.putParcelable("response_userscore_data", lrd);
				}
				else
				{
					errmessage = hd.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				bundle.putInt("bundle_extra_userscore", code);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

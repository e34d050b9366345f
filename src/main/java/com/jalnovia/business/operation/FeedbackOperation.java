/*
 * Sends user feedback to the web service and reports only the result code. execute reads the user
 * id, contact and content from the request, wraps them in a JSON envelope with action "feedback"
 * plus the phone info, and posts it to WSConfig.ROOT_URL. The code from the reply head goes under
 * bundle_extra_feedback, with an error message when it is not 0. The returned Bundle also replaces
 * the static bundle field.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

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

public class FeedbackOperation implements RequestService.Operation{
	public static final String FEEDBACKOPERATION_USERID = "feedbackoperation_userid";
	public static final String FEEDBACKOPERATION_CONTACT = "feedbackoperation_contact";
	public static final String FEEDBACKOPERATION_CONTENT = "feedbackoperation_content";
	public static Bundle bundle = null;
	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		String userid = request.getString(FEEDBACKOPERATION_USERID);
		String contact = request.getString(FEEDBACKOPERATION_CONTACT);
		String content = request.getString(FEEDBACKOPERATION_CONTENT);
		NetworkConnection networkConnection = new NetworkConnection(context,WSConfig.ROOT_URL);
		
		// All three user values pass through JSONObject.quote, which escapes and quotes them.
		// getPhoneInfo is appended after the data object, so its text must form further members of
		// body.
		String param = "{\"head\":" +
				"{\"action\":\"feedback\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"}," +
				"\"body\":" +
					"{\"data\":" +
						"{\"userid\":"+JSONObject.quote(userid)+",\"contact\":"+JSONObject.quote(contact)+",\"content\":"+JSONObject.quote(content)+
					"},"+
					Utils.getPhoneInfo(context) +
					"}" +
				"}";
		networkConnection.setPostText(param);
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String body = result.body;
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int code;

			// The reply body is never read; success is judged from the head alone. A reply with no
			// head returns an empty bundle, and malformed JSON is printed and also returns an
			// empty bundle.
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData headData = gson.fromJson(head, MsgHeadData.class);
				code = headData.getResultcode();
				
				if (code != 0) {
					String errmessage = headData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				bundle.putInt("bundle_extra_feedback", code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

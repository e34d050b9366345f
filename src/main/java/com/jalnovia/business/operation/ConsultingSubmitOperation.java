/*
 * Submits a consultation text to the web service and returns the outcome in a Bundle. execute
 * takes the text from the request, builds the JSON envelope by hand with the user, community and
 * phone identifiers, posts it to WSConfig.ROOT_URL and reads the head of the reply. The result
 * code, plus an error message when the code is not 0, go into a new Bundle. That Bundle is
 * returned and also stored in the static bundle field, which every call replaces.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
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

public class ConsultingSubmitOperation implements RequestService.Operation {
	
	public static final String CONSULTING_CONTENT = "consulting_content";
	private final static String TAG = ConsultingSubmitOperation.class.getName();
	String content = "";
	public static Bundle bundle = null;
	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		content = request.getString(CONSULTING_CONTENT);
		NetworkConnection networkConnection = new NetworkConnection(context,WSConfig.ROOT_URL);
		// Only content goes through JSONObject.quote, which escapes it and adds the quotes, so
		// user text with quotes or backslashes still gives a valid payload. The other values are
		// pasted raw between literal quotes. The getPhoneInfo text is spliced in after the data
		// object, so it must read as further members of body.
		String param = "{\"head\":" +
				"{\"action\":\"" +WSConfig.ACTION_SUBMITCONSULTING + "\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"}," +
				"\"body\":" +
					"{\"data\":" +
					"{\"userId\":\"" + Utils.getUniqueID(context) +
					"\",\"cellId\":\"" +Utils.getCurrentCommunityID(context) +
					"\",\"content\":"+ JSONObject.quote(content) +
					",\"flag\":\""+ "0" +
					"\",\"tel\":\""+ Utils.GetLoginData(context).teleno +
					"\"}," +
					Utils.getPhoneInfo(context) +
					"}" +
				"}";
		networkConnection.setPostText(param);
		Log.v(TAG,param);
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String body = result.body;
		Log.v(TAG,"body"+"------------------------>"+body.toString());
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			int code;

			// A reply with no head yields an empty bundle, with no code key at all.
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData headData = gson.fromJson(head, MsgHeadData.class);
				code = headData.getResultcode();
				if (code == 0) {
					// The body is parsed only as a check and the result is discarded. If it is
					// missing or is not a JSON object, the JSONException skips the putInt, so the
					// caller gets no response_submit_consulting key even though the code was 0.
					String resultbody = jsonObject.getString("body");
					new JSONObject(resultbody);
				} else {
					String errmessage = headData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				bundle.putInt("response_submit_consulting", code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

/*
 * Sends a "queryfee" request for one house code and converts the JSON reply into a Bundle. Gson
 * decodes the reply's head into MsgHeadData. A result code of 0 leads to the body's "list" being
 * parsed into QueryFeeResultData items; any other code leads to the head's error message being
 * stored. The code is then stored under its own key. Unparseable replies are caught and yield an
 * empty or partial Bundle.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.QueryFeeResultData;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFeeOperation implements RequestService.Operation {

    private static final String TAG = "QueryFeeOperation";
    /**
     * The key text differs from the constant's name, so callers must use this constant rather than
     * a literal built from the name.
     */
    public static final String QUERYFEEOPERATION_HOUSEID = "roomoperation_houseid";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		// A null house code is sent as the quoted text "null", because String.valueOf and
		// JSONObject.quote are applied below.
		String housecode = request.getString(QUERYFEEOPERATION_HOUSEID);
		
		NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
		connection.setPostText(
				"{"+ "\"head\":"+ "{"+ "\"action\":\"queryfee\","+ "\"resultCode\":\"0\","+ "\"errorMsg\":\"OK!\""+ "},"+ "\"body\":"+ "{"+ "\"data\":"+ "{"+ "\"housecode\":" + JSONObject.quote(String.valueOf(housecode))
				+ "},"+Utils.getPhoneInfo(context)+""
				+ "}"+ "}");
		// The logged copy is built separately from the posted text and leaves the house code
		// unquoted, so it need not match the posted body exactly.
		Log.i(TAG, "{"+ "\"head\":"+ "{"+ "\"action\":\"queryroom\","+ "\"resultCode\":\"0\","+ "\"errorMsg\":\"OK!\""+ "},"+ "\"body\":"
				+ "{"+ "\"data\":"+ "{"+ "\"housecode\":" + "\"" + housecode + "\""+ "},"
				+Utils.getPhoneInfo(context)+""+ "}"+ "}");
		// Connection failures leave through the declared exceptions; only JSONException is caught
		// below.
		NetworkConnection.ConnectionResult result = connection.execute();
		String body = result.body;
		Log.i(TAG, body);
		Bundle bundle = new Bundle();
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
					// A missing "list" throws JSONException and skips the putInt, which leaves no
					// result code in the Bundle.
					String resultlist = bodyObject.getString("list");
					List<QueryFeeResultData> retList = gson.fromJson(resultlist, new TypeToken<List<QueryFeeResultData>>(){}.getType());
					// The cast depends on Gson producing an ArrayList for a List target type.
					bundle.putParcelableArrayList("response_query_fee", (ArrayList<? extends Parcelable>) retList);
					
				} else {
					String errmessage = data.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// Set for any reply that has a head, whether it succeeded or failed.
				bundle.putInt("bundle_extra_query_fee_list", code);
			}
		}  catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

}

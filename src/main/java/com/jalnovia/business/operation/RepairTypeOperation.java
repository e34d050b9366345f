/*
 * Requests the repair types for a company code and cell id, with the action name taken from
 * WSConfig, and converts the JSON reply into a Bundle. On result code 0, the body's "list" is
 * parsed by Gson into RepairTypeInfo items and also kept as raw JSON text, so callers can use
 * either form. On any other code, the head's error message is stored. The result code goes under
 * "response_get_repair_type" whenever the reply has a head. The Bundle is held in a public static
 * field replaced on each call, and JSON errors leave it empty or partial.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.RepairTypeInfo;
import com.jalnovia.business.log.Log;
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

public class RepairTypeOperation implements RequestService.Operation {

	/**
	 * getSimpleName yields "RepairTypeOperation", which tags the log lines below.
	 */
	private static final String TAG = RepairTypeOperation.class.getSimpleName();

	public static final String REPAIRTYPE_COMPANY_CODE = "repairtype_companycode";
	public static final String REPAIRTYPE_CELLID = "repairtype_cellid";
	public static Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
			CustomRequestException {
		String companyCode = request.getString(REPAIRTYPE_COMPANY_CODE);
		String cellId = request.getString(REPAIRTYPE_CELLID);

		NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
		// Both values are escaped with JSONObject.quote, so null is sent as "null". The phone info
		// is spliced in after the data object and must already be valid JSON member text.
		connection.setPostText("{" 
				+ "\"head\":"+ "{"+ "\"action\":\""+WSConfig.ACTION_GET_REPAIR_TYPE+"\","
				+ "\"resultCode\":\"0\"," + "\"errorMsg\":\"OK!\"" 
				+ "}," + "\"body\":" + "{" + "\"data\":"
				+ "{" 
				+ "\"companyCode\":" + JSONObject.quote(String.valueOf(companyCode)) + "," 
				+ "\"cellId\":" + JSONObject.quote(String.valueOf(cellId)) + "},"+Utils.getPhoneInfo(context)+""
				+ "}" + "}");
		// The logged copy uses unescaped values, so it can differ from the posted body when a
		// value contains quotes.
		Log.v(TAG,"{" 
				+ "\"head\":"+ "{"+ "\"action\":\""+WSConfig.ACTION_GET_REPAIR_TYPE+"\","
				+ "\"resultCode\":\"0\"," + "\"errorMsg\":\"OK!\"" 
				+ "}," + "\"body\":" + "{" + "\"data\":"
				+ "{" 
				+ "\"companyCode\":" + "\"" + companyCode + "\"," 
				+ "\"cellId\":" + "\"" + cellId + "\"" + "},"+Utils.getPhoneInfo(context)+""
				+ "}" + "}");
		// Connection failures surface through the declared exceptions; only JSONException is
		// caught below.
		NetworkConnection.ConnectionResult result = connection.execute();
		String body = result.body;
		Log.d(TAG, body);
		bundle = new Bundle();
		// A single Gson instance decodes both the head and the list.
		Gson gson = new Gson();
		try {
			JSONObject jsonObject = new JSONObject(body);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				MsgHeadData data = gson.fromJson(head, MsgHeadData.class);
				int code = data.getResultcode();
				if (code == 0) {
					String resultbody = jsonObject.getString("body");
					JSONObject bodyObject = new JSONObject(resultbody);
					// A missing "list" throws JSONException, which skips the putInt below and
					// leaves no result code.
					String resultList = bodyObject.getString("list");
					List<RepairTypeInfo> retList = gson.fromJson(resultList,
							new TypeToken<List<RepairTypeInfo>>() {
							}.getType());
					// The cast relies on Gson's default of building an ArrayList for a List target
					// type.
					bundle.putParcelableArrayList("response_get_repair_type_data",
							(ArrayList<? extends Parcelable>) retList);
					// The same list text is kept unparsed, so a receiver can store or re-parse it
					// without rebuilding JSON from the parcelables.
					bundle.putString("response_get_repair_type_json", resultList);
					Log.v(TAG,"resultList--------->"+resultList.toString());
				} else {
					String errmessage = data.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				
				// Stored for success and error alike, so this value tells which keys above are
				// present.
				bundle.putInt("response_get_repair_type", code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

}

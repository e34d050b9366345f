/*
 * Fetches the meter-reading units for one task and one building from the web service and returns
 * them in a Bundle for the DataDroid request service. execute reads two string parameters from the
 * Request and builds a JSON envelope by hand: a head holding the action, a resultCode of 0 and an
 * errorMsg, and a body holding the data object followed by the phone-info fragment. It posts this
 * to WSConfig.ROOT_URL and decodes the reply's head. A result code of 0 yields the decoded unit
 * list, and any other code yields the server's error message. The static bundle field is replaced
 * on every call.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.MeterReadUnitInfo;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeterReadUnitOperation implements RequestService.Operation {
	private static final String TAG = MeterReadUnitOperation.class.getSimpleName();
	
	/**
	 * Request parameter keys; callers must store the task id and building code under these exact
	 * strings, because execute reads them back with getString.
	 */
	public static final String METERREAD_ITEM_TASKID = "meterread_item_taskId";	
	public static final String METERREAD_ITEM_BUILDINGCODE = "meterread_item_buildingcode";

	

	public static Bundle bundle = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
	    
		String taskId = request.getString(METERREAD_ITEM_TASKID);	
		String buildingcode = request.getString(METERREAD_ITEM_BUILDINGCODE);
		
		
		String url = WSConfig.ROOT_URL;
		NetworkConnection networkConnection = new NetworkConnection(context,
				url);
		
		StringBuilder postText = new StringBuilder();
		// Values are placed between quotes exactly as given, so taskId T1 becomes "taskId":"T1".
		// Utils.getPhoneInfo is appended after the data object and a comma, so its text must be
		// one or more JSON members for the envelope to parse.
		postText.append("{\"head\":{\"action\":\"")
				.append(WSConfig.ACTION_METERREAD_UNIT)
				.append("\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":")
				.append("{\"data\":{\"taskId\":\"")
				.append(taskId)
				.append("\",\"buildingCode\":\"")
				.append(buildingcode).append("\"},")
				.append(Utils.getPhoneInfo(context)).append("}}");
		networkConnection.setPostText(postText.toString());
		Log.v(TAG, postText.toString());
		
		NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
		String jsondata = connectionResult.body;
		Log.d(TAG, jsondata);
		
		// If the reply has no head, the new bundle is returned empty. A JSONException is caught
		// below, so the caller can also get an empty or partly filled bundle.
		bundle = new Bundle();
		Gson gson = new Gson();
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(jsondata);
			if(jsonobj.has("head")){
				String headdata = jsonobj.getString("head");
				MsgHeadData data = gson.fromJson(headdata, MsgHeadData.class);
				int resultcode = data.getResultcode();
				// The body is read only on code 0, where it must hold a "list" array.
				if(resultcode == 0){
					String body = jsonobj.getString("body");
					JSONObject json = new JSONObject(body);
					String list = json.getString("list");
					
					// The TypeToken keeps the element type for Gson. Gson builds an ArrayList for
					// a List target, which the cast to ArrayList relies on.
					List<MeterReadUnitInfo> meterReadUnitDatas = gson.fromJson(list, new TypeToken<List<MeterReadUnitInfo>>(){}.getType());
					bundle.putParcelableArrayList("response_get_meterread_unit_data", (ArrayList<? extends Parcelable>)meterReadUnitDatas);
					
				}else{
					String errmessage = data.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// The code is stored in both branches, so callers check it before reading either
				// the list or the error message.
				bundle.putInt("response_get_meterread_unit", resultcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bundle;
	}

}

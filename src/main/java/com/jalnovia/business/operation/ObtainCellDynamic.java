/*
 * Posts a JSON request text supplied whole by the caller and decodes a list of
 * ObtainCellDynamicData from the reply. Unlike the other operations, it builds no envelope itself.
 * It reads the head through HeadData, which exposes two result-code getters. A code of 0 stores
 * the list as a Serializable, any other code stores the error message, and the code goes under
 * "bundle_extra_login". The static bundle field is replaced on each call.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.HeadData;
import com.jalnovia.business.data.model.ObtainCellDynamicData;
import com.jalnovia.business.log.Log;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ObtainCellDynamic implements RequestService.Operation {	
	public static Bundle bundle = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
	    
		String url = WSConfig.ROOT_URL;
		NetworkConnection networkConnection = new NetworkConnection(context,
				url);
		
		// The request body is exactly the string the caller put under "json", so the caller must
		// supply the full head/body envelope.
		String postText = request.getString("json");
		networkConnection.setPostText(postText);
		
		NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
		String jsondata = connectionResult.body;
		
		// The bundle is returned empty when the reply has no head or a JSONException is caught
		// before any put.
		bundle = new Bundle();
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(jsondata);
			if(jsonobj.has("head")){
				String headdata = jsonobj.getString("head");
				Log.d("head", headdata);
				Gson gson = new Gson();
				HeadData data = gson.fromJson(headdata, HeadData.class);

				// The value from getResultCode is preferred. When it is null or "", the value from
				// getResultcode is used instead.
				String codes1 = data.getResultCode();
				if(codes1 == null  ||  codes1.equals("")){
					codes1 = data.getResultcode();
				}
				// parseInt accepts only a decimal integer string. Any other text, or null, throws
				// NumberFormatException, which the JSONException handler below does not catch.
				int resultcode = Integer.parseInt(codes1);
				if(resultcode == 0){
					String body = jsonobj.getString("body");
					Log.d("body", body);
					JSONObject json = new JSONObject(body);
					String resultdata = json.getString("list");
					
					List<ObtainCellDynamicData> detailData = gson.fromJson(resultdata, new TypeToken<List<ObtainCellDynamicData>>(){}.getType());
					
					// Gson returns an ArrayList for the List type, which is Serializable, so the
					// cast holds.
					bundle.putSerializable("obtainCellDynamic", (Serializable)detailData);
				}else{
					String errmessage = data.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				bundle.putInt("bundle_extra_login", resultcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bundle;
	}

}

/*
 * Posts a caller-built JSON request and turns the reply into a list of GoodsDataForSubData. The
 * request text comes whole from the "json" key. The reply's head is read into HeadData, and its
 * code picks the branch. Code 0 stores body.list as a serializable list under goodssubData, and
 * any other code stores the head's error message. The code goes under bundle_extra_login whenever
 * a head exists, and the bundle is also kept in a static field.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.GoodsDataForSubData;
import com.jalnovia.business.data.model.HeadData;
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

public class GoodsSubDataOperation implements RequestService.Operation 
{
	public static Bundle bundle;
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException
	{

		NetworkConnection tmpNetworkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);	

		
		// The request text is sent as given, so the caller owns the action name and every field.
		String msg = request.getString("json");
		tmpNetworkConnection.setPostText(msg);	
		
		NetworkConnection.ConnectionResult fileDetailResult;
		fileDetailResult = tmpNetworkConnection.execute();			

		String result = fileDetailResult.body;

		 bundle = new Bundle();
		 try
         {		
             JSONObject jsonObject = new JSONObject(result);
             if(jsonObject.has("head"))
             {
            	 String head = jsonObject.getString("head");
					 Log.d("head", head);
					 
					 Gson gson = new Gson();
					 HeadData hd = gson.fromJson(head, HeadData.class);
					 
					 // The code comes from whichever of the two getters is non-empty, the
					 // camel-case one first. For example, "" then "3" gives 3 and the error
					 // branch.
					 String codes = hd.getResultCode();
					 if(codes == null || codes.equals(""))
					 {
						 codes = hd.getResultcode();
					 }
					 // Text that is not numeric throws NumberFormatException here, and it leaves
					 // execute, since only JSONException is caught.
					 int code = Integer.parseInt(codes);
					 String errmessage = "";
					 
					 if(code == 0)
					 {
						 String resultbody = jsonObject.getString("body");
						 Log.d("body", resultbody);
						 JSONObject bodyObject =  new JSONObject(resultbody);
						 String list = bodyObject.getString("list");
						 // The TypeToken subclass keeps the element type, so each entry becomes a
						 // GoodsDataForSubData object.
						 List<GoodsDataForSubData> goods = gson.fromJson(list,  
			                       new TypeToken<List<GoodsDataForSubData>>() {}.getType());
						 bundle.putSerializable("goodssubData", (Serializable) goods);
					 }
					 else
					 {
						 errmessage = hd.getErrormsg();
						 bundle.putString("response_error_message", errmessage);
					 }
					 // The code is stored in both branches, so it is the one key a caller can rely
					 // on whenever a head came back.
					 bundle.putInt("bundle_extra_login", code);
             }
			 
         }
		 catch (JSONException e)
         {
             e.printStackTrace();
         } 
		return bundle;
	}
}

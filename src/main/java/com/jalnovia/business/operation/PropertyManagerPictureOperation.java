/*
 * Posts the prebuilt JSON request found in the "json" extra. When the reply succeeds, it returns
 * the optional paramUrl from body.data; otherwise it returns the head's error message. Like the
 * fee submission, it also assigns its result Bundle to a public static field, so that field
 * reflects the last call.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.HeadData;
import com.jalnovia.business.log.Log;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyManagerPictureOperation implements RequestService.Operation {

    /**
     * This field is shared across all instances and replaced at the start of every parse.
     */
    public static Bundle bundle;

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);
        String jsonReq = request.getString("json");
        networkConnection.setPostText(jsonReq);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String body = result.body;

        bundle = new Bundle();

        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("head")) {
            	String head = jsonObject.getString("head");
				Log.d("head", head);
				Gson gson = new Gson();
				HeadData headData = gson.fromJson(head, HeadData.class);
				
				// resultCode is preferred, and resultcode is used when it is null or empty. Here
				// the code is parsed directly, so for example "0" gives 0, which means success.
				String codes = headData.getResultCode();
				if(codes == null || codes.equals("")){
					codes = headData.getResultcode();
				}
				int resultCode = Integer.parseInt(codes);
                if (resultCode == 0) {
                    String body1 = jsonObject.getString("body");
					Log.d("body", body1);
					JSONObject jsonObject2 = new JSONObject(body1);
                    String data = jsonObject2.getString("data");
                    
                    JSONObject resultData = new JSONObject(data);
                    // paramUrl is optional. A successful reply without it leaves only the status
                    // in the bundle.
                    if(resultData.has("paramUrl")) {
                    String paramUrl = resultData.getString("paramUrl");
                    bundle.putString("paramUrl", paramUrl);
                    }
                } else {
                	String errmessage = headData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
                }
                // The status is stored under this key whether the call succeeded or failed.
                bundle.putInt("bundle_extra_login", resultCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }
}

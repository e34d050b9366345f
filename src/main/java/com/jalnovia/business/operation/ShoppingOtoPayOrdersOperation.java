/*
 * Posts a caller-supplied JSON request for an online payment step and reports only whether the
 * server accepted it. The head's result code is read through one of two HeadData accessors and
 * stored under "bundle_extra_login". When the code is not zero, the head's error message is added
 * as well. The Bundle is also kept in a static field that each call replaces, and parse failures
 * are rethrown as DataException.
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

public class ShoppingOtoPayOrdersOperation implements RequestService.Operation {
    /**
     * Holds the Bundle from the latest call. It is reassigned before parsing, so it is partly
     * filled while parsing runs.
     */
    public static Bundle bundle;

    public ShoppingOtoPayOrdersOperation ()
    {
    	 
    }
    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        
       
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);


        // The request body is built in full by the caller and passed under the "json" key.
        String json = request.getString("json");
        networkConnection.setPostText(json);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String json_result = result.body;
        bundle = new Bundle();


        try {
            JSONObject jsonObject = new JSONObject(json_result);
            if (jsonObject.has("head")) {
                String head = jsonObject.getString("head");
                Log.d("head", head);
                Gson gson = new Gson();
                HeadData headData = gson.fromJson(head, HeadData.class);
                String result_code = headData.getResultCode();
                // Falls back to getResultcode when getResultCode gives null or "".
                if( result_code ==null || result_code.equals("")){
                    result_code = headData.getResultcode();
                }
                // A missing or non-numeric code throws NumberFormatException, which the
                // JSONException handler does not catch.
                int sign = Integer.parseInt(result_code);
                // Success adds nothing beyond the result code, so callers learn only that the call
                // was accepted.
                if(sign == 0){
                }else{
                    //失败之后回调操作
                    String errmessage = headData.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                bundle.putInt("bundle_extra_login", sign);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply becomes DataException, so the caller never gets a partly filled
            // Bundle from this path.
            throw new DataException();
        }

        return bundle;
    }


}

/*
 * Submits a property-fee order whose complete JSON request arrives ready-made in the "json" extra
 * and is posted unchanged. On success the order id and total fee from body.data are returned; on
 * failure the head's error message is returned. The result Bundle is also assigned to a public
 * static field, which every call replaces, so that field holds the outcome of the most recent
 * call.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.HeadData;
import com.jalnovia.business.data.model.PropertyFeeResultData;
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

/**
 * 提交物业费信息
 */
public class PropertyFeeOperation implements RequestService.Operation {

    /**
     * This field is shared by every instance and reassigned at the start of each parse, so it
     * always holds the last call's bundle.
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
				// resultCode is read first, and resultcode is the fallback when it is null or
				// empty. A null or empty value counts as 0, meaning success. For example, a head
				// with only "resultcode":"3" gives codes "3" and a result of 3.
				int resultCode = 0;
				String codes = null;
				
				codes = headData.getResultCode();
				if(codes == null || codes.equals("")){
					codes = headData.getResultcode();
				}
				// Putting "".equals first keeps this test safe when codes is null, because
				// equals(null) returns false.
				if ("".equals(codes) || codes == null) {
					resultCode = 0;
				} else {
					resultCode = Integer.parseInt(codes);
				}
                if (resultCode == 0) {
                    String body1 = jsonObject.getString("body");
                   
					Log.d("body", body1);
					 JSONObject jsonObject2 = new JSONObject(body1);
	                    String data = jsonObject2.getString("data");
	                    // The orderId and totalFee fields of PropertyFeeResultData are read
	                    // directly and stored under their own keys.
	                    PropertyFeeResultData resultData = gson.fromJson(data,PropertyFeeResultData.class);
	                    bundle.putString("response_orderid_message", resultData.orderId);
	                    bundle.putString("response_totalFee_message", resultData.totalFee);
                } else {
                	String errmessage = headData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
                }

                // The status goes under this key in both branches, but only when the reply has a
                // head.
                bundle.putInt("bundle_extra_submitOrder", resultCode);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }
}

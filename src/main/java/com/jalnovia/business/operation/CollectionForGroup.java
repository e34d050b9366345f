/*
 * Fetches group-buy collection entries as a DataDroid operation. execute posts the prebuilt JSON
 * string from the Request's json key to the MC1 endpoint, without the headers the base JSON
 * operation sets, and reads the reply head through HeadData. A zero code yields the entries as a
 * serializable list, and any other code yields the error message.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.CollectionForGroupData;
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

/**
 * 团购收藏
 */
public class CollectionForGroup implements RequestService.Operation {
    /**
     * This field is public and static, and every execute replaces it with a new Bundle, so it
     * holds the latest result across all instances.
     */
    public static Bundle bundle;
    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException,DataException, CustomRequestException {


        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.MC1_URL);
        String jsonReq = request.getString("json");
        networkConnection.setPostText(jsonReq);

        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String body = result.body;
        bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("head")) {
                String head_str = json.getString("head");
                Log.d("head", head_str);
                Gson gson = new Gson();
                HeadData headData = gson.fromJson(head_str,
                        HeadData.class);
                // The code is read from getResultCode and falls back to getResultcode when that is
                // null or empty, so either getter can supply it.
                String codes = headData.getResultCode();
                if((codes == null || codes.equals(""))){
                    codes = headData.getResultcode();
                }
                // A code that is not numeric throws NumberFormatException, which the JSONException
                // handler below does not catch.
                int code = Integer.parseInt(codes);
                if(code == 0){
                    String body_str = json.getString("body");
                    Log.d("body",body_str);
                    JSONObject jsonObject = new JSONObject(body_str);
                    String data = jsonObject.getString("list");
                    Gson gson1 = new Gson();
                    List<CollectionForGroupData> list = gson1.fromJson(data,
                            new TypeToken<List<CollectionForGroupData>>() {}
                                    .getType());
                    // The cast to Serializable relies on Gson returning an ArrayList for a List
                    // type.
                    bundle.putSerializable("tuangoucollect", (Serializable) list);
                }else{
                    String errmessage = headData.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                // The code is stored under bundle_extra_login whether or not it is 0.
                bundle.putInt("bundle_extra_login", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

}

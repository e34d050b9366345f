/*
 * Fetches the list of life service entries. execute posts the userLifeService action with an empty
 * data object plus the phone info text, then decodes the reply's head with Gson into CommData. On
 * result code 0 it parses the body's list array and stores it under response_life_info; otherwise
 * it stores the server's error message. The result code is put last, under response_life.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.CommData;
import com.jalnovia.business.data.model.LifeInfo;
import com.jalnovia.business.data.model.ShoppingInfo;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeOperation implements RequestService.Operation{
    private static final String TAG = "ShoppingupdateDetailOperation";
    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        String url=WSConfig.ROOT_URL;
        NetworkConnection connection = new NetworkConnection(context, url);
        // The data object is sent empty, so the phone info text is the only part of the request
        // that varies between calls.
        String postText="{\"head\":{\"action\":\"userLifeService\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{},"
                +Utils.getPhoneInfo(context)
                +"}}";
        connection.setPostText(postText);
        
        System.out.println("LifeOperation  request"+postText);
        NetworkConnection.ConnectionResult result = connection.execute();
        String body = result.body;
        
        Log.e(TAG,"life_result:"+body);
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(body);
            if(jsonObject.has("head")){
                String head = jsonObject.getString("head");
                Log.e(TAG,"head:"+head);
                Gson gson = new Gson();
                CommData data = gson.fromJson(head, CommData.class);
                int code = data.getResultCode();
                if (code == 0) {
                    String resultbody = jsonObject.getString("body");
                    JSONObject bodyObject = new JSONObject(resultbody);
                    // The returned value is discarded, but getString throws JSONException when
                    // data is absent, so a successful reply without a data member stops parsing
                    // before the list is read.
                    bodyObject.getString("data");
                    String resultlist = bodyObject.getString("list");
                    
                    List<ShoppingInfo> retList=new ArrayList<ShoppingInfo>();
                    // The list text is parsed a second time with a LifeInfo element type, supplied
                    // through a TypeToken because a class literal cannot carry a List's element
                    // type.
                    Type listType = new TypeToken<List<LifeInfo>>() {
                    }.getType();
                    retList=gson.fromJson(resultlist, listType);
                    bundle.putParcelableArrayList("response_life_info", (ArrayList<ShoppingInfo>)retList);
                } else {
                    String errmessage = data.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                // Put in both branches, so if this key is missing, parsing did not get this far:
                // either the head was absent or a JSONException was thrown.
                bundle.putInt("response_life", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

}

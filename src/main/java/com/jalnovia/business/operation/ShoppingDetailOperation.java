/*
 * Sends a shopping-list request for one user and turns the JSON reply into a Bundle of cart
 * contents and totals. The request text is built by hand from the user id and the phone info
 * fragment, then posted to the root URL. The reply's "head" is read with Gson into CommData. A
 * result code of 0 selects the success path, which reads "body.data" for the two amounts and
 * "body.list" for the items. Any other code stores the head's error message instead. A reply
 * without "head", or one that fails to parse, yields a Bundle with no result code in it.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.CommData;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingDetailOperation implements RequestService.Operation {
    
    private static final String TAG = "ShoppingDetailOperation";
    
    public static final String SHOPPING_OPERATION_USERID = "shopping_operation_userId";

    
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException,
            CustomRequestException {
        // The id is placed inside the JSON text as a quoted string value, exactly as received.
        String userid = request.getString(SHOPPING_OPERATION_USERID);
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);
        // The closing "}}" means Utils.getPhoneInfo must return one or more "key":value members,
        // which end up as siblings of "data" inside "body".
        String json = "{\"head\":{\"action\":\"shoppingList\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"}," +
                "\"body\":{\"data\":{\"userId\":\""+userid+"\" }," +
                Utils.getPhoneInfo(context)+"}}";
        networkConnection.setPostText(json);
        // The logged text repeats the posted body's construction, so getPhoneInfo runs a second
        // time.
        System.out.println("ShoppingOperation request" + "{\"head\":{\"action\":\"shoppingList\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"}," +
                "\"body\":{\"data\":{\"userId\":\""+userid+"\"}," +
                Utils.getPhoneInfo(context)+"}}");
        // Network failures leave this method as the declared connection or request exceptions,
        // before any Bundle is built.
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String json_result = result.body;
        Log.e(TAG, "shopping_result:" + json_result);
        
        // The Bundle is returned in every non-throwing case; callers must cope with it being
        // empty.
        Bundle resultData = new Bundle();
        try {
            JSONObject json_obj = new JSONObject(json_result);
            if (json_obj.has("head")) {
                String json_head = json_obj.getString("head");
                Log.e(TAG, "head:" + json_head);
                Gson gson = new Gson();
                CommData data = gson.fromJson(json_head, CommData.class);
                // The result code is read as an int here, so the success test is a plain numeric
                // comparison.
                int sign = data.getResultCode();
                if( sign == 0 ){
                        String json_body = json_obj.getString("body");
                        JSONObject json_body_body = new JSONObject(json_body);
                        String json_body_data = json_body_body.getString("data");
                        JSONObject data_json_array = new JSONObject(json_body_data);
                        // Both amounts are read as strings. A missing key throws JSONException
                        // before anything is put, which skips the result code too.
                        String goodsAmount = data_json_array.getString("goodsAmount");
                        String freightAmount = data_json_array.getString("freightAmount");
                        
                        String json_body_list = json_body_body.getString("list");
                        java.lang.reflect.Type type = new TypeToken<List<ShoppingInfo>>() { }.getType();
                        List<ShoppingInfo> retList = gson.fromJson(json_body_list, type);
                            // The cast works because Gson builds an ArrayList for a List target
                            // type.
                            resultData.putParcelableArrayList("response_shopping_info",(ArrayList<ShoppingInfo>) retList);
                            resultData.putString("goodsAmount", goodsAmount);
                            resultData.putString("freightAmount", freightAmount);
                }else{
                    //失败之后回调操作
                    String errmessage = data.getErrormsg();
                    resultData.putString("response_error_message", errmessage);
                }
                // The result code is set on both branches, so callers can read it first and then
                // pick which other keys to look for.
                resultData.putInt("response_shopping", sign);
            }
        } catch (JSONException e) {
            // The exception is swallowed, so the caller gets whatever keys were put before the
            // failure.
            e.printStackTrace();
        }
        return resultData;
    }

}

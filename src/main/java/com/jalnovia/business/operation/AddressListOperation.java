/*
 * Fetches a user's saved address list as a DataDroid request operation. execute reads the user id
 * from the Request, posts a hand-built JSON envelope to the MC1 endpoint, and turns the reply into
 * a Bundle. A zero result code in the reply head yields a parcelable address list, and any other
 * code yields the server's error message. The code itself is stored either way.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.AddressListResult;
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

public class AddressListOperation implements RequestService.Operation {
    public static final String ADDRESSLISTOPERATION_USERID = "addresslistoperation_userid";
    private static final String TAG ="AddressListOperation/";
    /**
     * This field is public and static, so it holds the Bundle from the most recent execute across
     * all instances, and each call replaces it.
     */
    public static Bundle bundle;
    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException,DataException, CustomRequestException {
        String userid = request.getString(AddressListOperation.ADDRESSLISTOPERATION_USERID);
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.MC1_URL);
        StringBuilder postTextBuilder = new StringBuilder();
        // The envelope has a head with action getotoaddress and placeholder success fields. Its
        // body holds data.userId, an empty list, and whatever Utils.getPhoneInfo returns, placed
        // just before the two closing braces so it lands inside the body object.
        postTextBuilder.append("{") .append("\"head\":{") .append("\"action\":\"")
                    .append("getotoaddress") .append("\",") .append("\"resultCode\":")
                    .append("\"0\",") .append("\"errorMsg\":").append("\"OK!\"")
                    .append("},").append("\"body\":{").append("\"data\":{")
                    .append("\"userId\":\"").append(userid).append("\"},") .append("\"list\":[],") .
                    append(Utils.getPhoneInfo(context)).append("}}");
        String req=postTextBuilder.toString();
        networkConnection.setPostText(req);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String body = result.body;
        bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(body);
            // A reply without a head returns an empty Bundle, and a JSONException partway through
            // returns whatever was already put.
            if (json.has("head")) {
                String head_str = json.getString("head");
                Gson gson = new Gson();
                MsgHeadData headData = gson.fromJson(head_str,
                        MsgHeadData.class);
                int code = headData.getResultcode();
                if(code == 0){
                    String body_str = json.getString("body");
                    JSONObject jsonObject = new JSONObject(body_str);
                    String data = jsonObject.getString("list");
                    Gson gson1 = new Gson();
                    // Gson builds an ArrayList for a List target type, which the cast below relies
                    // on.
                    List<AddressListResult> list = gson1.fromJson(data,
                            new TypeToken<List<AddressListResult>>() {}
                                    .getType());
                    bundle.putParcelableArrayList("response_address_list", (ArrayList<AddressListResult>)list);
                }else{
                    String errmessage = headData.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                // Example: a head code of 3 gives a Bundle with the error message and 3 under this
                // key, and no list.
                bundle.putInt("bundle_extra_address_list", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}

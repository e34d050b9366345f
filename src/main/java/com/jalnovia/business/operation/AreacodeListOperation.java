/*
 * Fetches area codes matching an area name and type as a DataDroid operation. execute reads both
 * values from the Request, posts a JSON envelope with action areacodeList to the MC1 endpoint,
 * logs the request and reply, and converts the reply into a new Bundle for each call. A zero head
 * result code produces a parcelable list of area code records, and any other code produces the
 * server's error message. The code is stored in both cases.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.data.model.AreacodeResultData;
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

public class AreacodeListOperation implements RequestService.Operation {
    public static final String AREACODELISTOPERATION_AREANAME = "areacodelistoperation_areaname";
    public static final String AREACODELISTOPERATION_AREATYPE = "areacodelistoperation_areatype";
    private static final String TAG = "AreacodeListOperation";
    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException,DataException, CustomRequestException {
        String areaname = request.getString(AREACODELISTOPERATION_AREANAME);
        String areatype = request.getString(AREACODELISTOPERATION_AREATYPE);
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.MC1_URL);
        StringBuilder postTextBuilder = new StringBuilder();
        // areaName and areaType go into body.data. Unlike the address list request, no list member
        // is sent, and the phone info text is appended inside body before the closing braces.
        postTextBuilder.append("{") .append("\"head\":{") .append("\"action\":\"")
                .append("areacodeList") .append("\",") .append("\"resultCode\":")
                .append("\"0\",") .append("\"errorMsg\":").append("\"OK!\"")
                .append("},").append("\"body\":{").append("\"data\":{")
                .append("\"areaName\":\"").append(areaname).append("\",")
                .append("\"areaType\":\"").append(areatype).append("\"},")
                .append(Utils.getPhoneInfo(context)).append("}}");
        String req=postTextBuilder.toString();
        Log.i(TAG, req);
        networkConnection.setPostText(req);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String body = result.body;
        Log.i(TAG, body);
        // The Bundle is local, so each call returns its own result and shares no state.
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(body);
            // Without a head the Bundle stays empty, and a JSONException after some puts leaves
            // those entries in place.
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
                    // The cast to ArrayList below depends on Gson producing an ArrayList for a
                    // List type.
                    List<AreacodeResultData> list = gson1.fromJson(data,
                            new TypeToken<List<AreacodeResultData>>() {}
                                    .getType());
                    bundle.putParcelableArrayList("response_areacode_list", (ArrayList<AreacodeResultData>)list);
                }else{
                    String errmessage = headData.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                // Example: code 0 gives the list under response_areacode_list plus 0 here, while
                // code 2 gives the error text plus 2.
                bundle.putInt("bundle_extra_areacode_list", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}

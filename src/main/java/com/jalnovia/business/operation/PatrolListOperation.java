/*
 * Loads one page of patrol records for a user, date and cell from the web service. execute posts
 * the request fields under action getpatrolinfos. On result code 0 it maps the body's list to
 * PatrolListResultData items in a Bundle; otherwise the head's error message goes in. The result
 * code is added after either branch completes.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.PatrolListResultData;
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

public class PatrolListOperation implements RequestService.Operation {
    public static final String PATROL_LIST_OPERATION_USERID = "patrol_list_operation_userid";
    public static final String PATROL_LIST_OPERATION_DATE = "patrol_list_operation_date";
    public static final String PATROL_LIST_OPERATION_CELLID = "patrol_list_operation_cellid";
    public static final String PATROL_LIST_OPERATION_MINID = "patrol_list_operation_minid";
    public static final String PATROL_LIST_OPERATION_PAGENUM = "patrol_list_operation_pagenum";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String userId = request.getString(PATROL_LIST_OPERATION_USERID);
        String date = request.getString(PATROL_LIST_OPERATION_DATE);
        String cellid = request.getString(PATROL_LIST_OPERATION_CELLID);
        String minid = request.getString(PATROL_LIST_OPERATION_MINID);
        // The page number is read as an int but sent as a string, so 2 goes out as "pagenum":"2".
        int pagenum = request.getInt(PATROL_LIST_OPERATION_PAGENUM);
        NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);
        //userid:用户id
        StringBuilder bodyParam = new StringBuilder("{\"head\":{\"action\":\"getpatrolinfos\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{" +
                "\"userid\":\"" + jsonText(userId) + "\"" +
                ",\"date\":\"" + jsonText(date) + "\"" +
                ",\"cellid\":\"" + jsonText(cellid) + "\"" +
                ",\"minid\":\"" + jsonText(minid) + "\"" +
                ",\"pagenum\":\"" + (Integer.toString(pagenum)) + "\"}," +Utils.getPhoneInfo(context)+" }}");
        // The string fields pass through jsonText, so quotes or backslashes in them stay inside
        // their values. The text from getPhoneInfo is appended as further members of body, and the
        // space before the closing braces is plain JSON whitespace.
        networkConnection.setPostText(bodyParam.toString());
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String body = result.body;

        Bundle bundle = new Bundle();
        try {
            // If parsing fails or body or list is missing, the exception is only printed. The
            // bundle then keeps what was already stored, possibly nothing.
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("head")) {
                String msg_head = jsonObject.getString("head");

                Gson converter = new Gson();
                MsgHeadData msgHeadData = converter.fromJson(msg_head, MsgHeadData.class);
                int resultCode = msgHeadData.getResultcode();
                if (resultCode == 0) {
                    String msg_body = jsonObject.getString("body");
                    
                    JSONObject bodyJson = new JSONObject(msg_body);
                    String msg_list = bodyJson.getString("list");
                    // The TypeToken subclass captures List<PatrolListResultData>, so Gson creates
                    // typed elements. The cast below relies on Gson producing an ArrayList for a
                    // List.
                    Type listType = new TypeToken<List<PatrolListResultData>>(){}.getType();
                    Gson list_converter = new Gson();
                    List<PatrolListResultData> retList = list_converter.fromJson(msg_list,listType);
                    // Readers of the bundle must use this exact key string.
                    bundle.putParcelableArrayList("response_patro_list", (ArrayList<? extends Parcelable>) retList);
                } else{
                    //错误信息
                    String errorMsg = msgHeadData.getErrormsg();
                    bundle.putString("response_error_message", errorMsg);
                }
                // Stored for zero and non-zero codes alike, unless a JSONException was thrown
                // earlier.
                bundle.putInt("bundle_extra_patrol_list", resultCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Escapes a value for placement between quotes. quote escapes and wraps the value, substring
     * drops the wrapping quotes, and null becomes the text null. For C:\x the result is C:\\x.
     */
    private static String jsonText(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

}

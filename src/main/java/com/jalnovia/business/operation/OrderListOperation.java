/*
 * Loads one page of repair orders from the web service for a DataDroid request. execute collects
 * user, cell, page, type, minimum id, inner flag and repair state from the request and posts them
 * under action getorders_new. On result code 0 it maps the reply's body list to
 * OrderListresultData items in a Bundle. Any other code yields the head's error message. The
 * bundle is also kept in the static field bundle, so that field reflects the most recent call made
 * by any instance.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.OrderListresultData;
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

public class OrderListOperation implements RequestService.Operation {
    private static final String TAG = "OrderListOperation/";
    public static final String ORDERLISTOPERATION_USERID = "orderlistoperation_userid";
    public static final String ORDERLISTOPERATION_CELLID = "orderlistoperation_cellid";
    public static final String ORDERLISTOPERATION_PAGENUM = "orderlistoperation_pagenum";
    public static final String ORDERLISTOPERATION_TYPE = "orderlistoperation_type";
    public static final String ORDERLISTOPERATION_MINID = "orderlistoperation_minid";
    public static final String ORDERLISTOPERATION_REPAIRSTATE = "orderlistoperation_repairstate";
    public static final String ORDERLISTOPERATION_REPAIRINNER = "orderlistoperation_repairInner";
    /**
     * Shared by all instances and replaced at the start of every execute. Readers see the last
     * call's results, or a partly filled bundle while a call is still parsing.
     */
    public static Bundle bundle;


    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        String userId = request.getString(ORDERLISTOPERATION_USERID);
        String cellId = request.getString(ORDERLISTOPERATION_CELLID);
        int pageNum = request.getInt(ORDERLISTOPERATION_PAGENUM);
        String type = request.getString(ORDERLISTOPERATION_TYPE);
        String minId = request.getString(ORDERLISTOPERATION_MINID);
        String repairInner = request.getString(ORDERLISTOPERATION_REPAIRINNER);
        // repairState is neither quoted nor escaped below. It becomes the raw value of body.list,
        // so the caller must pass JSON text such as an array.
        String repairState = request.getString(ORDERLISTOPERATION_REPAIRSTATE);

        NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);
        //userid:用户id
        StringBuilder bodyParam = new StringBuilder("{\"head\":{\"action\":\"getorders_new\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"userid\":\""
                + jsonText(userId)
                + "\",\"cellid\":\""
                + jsonText(cellId)
                + "\",\"pagenum\":\""
                + pageNum
                + "\",\"type\":\""
                + jsonText(type)
                + "\",\"minid\":\""
                + jsonText(minId)
                + "\",\"repairInner\":\""
                + jsonText(repairInner)
                + "\"},\"list\":"
                + repairState
                + "," + Utils.getPhoneInfo(context) + "}}");
        networkConnection.setPostText(bodyParam.toString());
        // The request is logged twice, once through the project's Log wrapper and once through
        // android.util.Log.
        Log.d("result", bodyParam.toString());
        android.util.Log.d("result", bodyParam.toString());
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String body = result.body;
        android.util.Log.d(TAG, body);

        bundle = new Bundle();
        try {
            // If the reply is not valid JSON, or body or list is missing, the JSONException is
            // only printed. The bundle then keeps whatever was stored before the failure.
            JSONObject jsonObject = new JSONObject(body);
            // A reply without a head returns the empty bundle, with no result code.
            if (jsonObject.has("head")) {
                String msg_head = jsonObject.getString("head");
                //处理返回结果的HEAD
                Gson converter = new Gson();
                MsgHeadData msgHeadData = converter.fromJson(msg_head, MsgHeadData.class);
                int resultCode = msgHeadData.getResultcode();
                if (resultCode == 0) {
                    String msg_body = jsonObject.getString("body");
                    JSONObject bodyJson = new JSONObject(msg_body);
                    String msg_list = bodyJson.getString("list");
                    // The anonymous TypeToken subclass keeps the element type, so Gson builds
                    // OrderListresultData objects rather than maps. The cast below relies on
                    // Gson's default of ArrayList for List.
                    Type listType = new TypeToken<List<OrderListresultData>>() {}.getType();
                    Gson list_converter = new Gson();
                    List<OrderListresultData> retList = list_converter.fromJson(msg_list, listType);
                    bundle.putParcelableArrayList("response_order_list", (ArrayList<? extends Parcelable>) retList);
                } else {
                    //错误信息
                    String errorMsg = msgHeadData.getErrormsg();
                    bundle.putString("response_error_message", errorMsg);
                }
                // Stored for zero and non-zero codes alike, unless a JSONException was thrown
                // before this point.
                bundle.putInt("bundle_extra_order_list", resultCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }

    /**
     * Escapes a value so it can sit between quotes the caller writes itself. JSONObject.quote
     * escapes the value and wraps it in quotes, and substring cuts those outer quotes off. For the
     * input a"b, quote yields "a\"b" and this returns a\"b. A null value becomes the four letters
     * null because of String.valueOf.
     */
    private static String jsonText(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

}

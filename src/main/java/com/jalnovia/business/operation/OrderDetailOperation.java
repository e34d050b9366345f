/*
 * Fetches the detail of one repair order for a DataDroid request and returns it in a Bundle.
 * execute reads the repair id from the request and posts a JSON envelope with action orderdetail
 * to WSConfig.ROOT_URL. It then parses the reply's head into MsgHeadData. On result code 0,
 * body.data becomes an OrderDetailresultData and body.list becomes a list of OrderDetailStepData,
 * and both are stored as Parcelables. Codes 1 and 3 store the head's error message instead, and
 * the code itself is stored once the branch finishes.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.OrderDetailStepData;
import com.jalnovia.business.data.model.OrderDetailresultData;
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

public class OrderDetailOperation implements RequestService.Operation {
    public static final String ORDERDETAILOPERATION_REPAIRID = "orderdetailoperation_repairid";
    private static final String TAG = "OrderListOperation";


    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        // The id is written as a quoted string inside data, so 1057 goes out as "repairid":"1057".
        int repairid = request.getInt(ORDERDETAILOPERATION_REPAIRID);

        NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);
        // The text from getPhoneInfo is spliced in right after the data object as further members
        // of body, so it has to be JSON member text for the request to parse.
        StringBuilder bodyParam = new StringBuilder("{\"head\":{\"action\":\"orderdetail\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"repairid\":\"" + repairid + "\"}," + Utils.getPhoneInfo(context) + "}}");

        networkConnection.setPostText(bodyParam.toString());
        Log.i(TAG, bodyParam.toString());
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String body = result.body;
        Log.i(TAG, body);

        Bundle bundle = new Bundle();
        try {
            // Bad JSON, or a field missing for getString, throws JSONException. The exception is
            // only printed, so the caller gets whatever keys were stored before the failure,
            // possibly none.
            JSONObject jsonObject = new JSONObject(body);
            // A reply without a head leaves the bundle empty, without even a result code.
            if (jsonObject.has("head")) {
                String msg_head = jsonObject.getString("head");

                Gson converter = new Gson();
                MsgHeadData msgHeadData = converter.fromJson(msg_head, MsgHeadData.class);
                int resultCode = msgHeadData.getResultcode();
                if (resultCode == 0) {
                    String msg_body = jsonObject.getString("body");

                    JSONObject bodyjson = new JSONObject(msg_body);
                    String data = bodyjson.getString("data");
                    Gson bodyconverter = new Gson();
                    OrderDetailresultData orderDetailresultData = bodyconverter.fromJson(data, OrderDetailresultData.class);
                    bundle.putParcelable("response_orderdetail_data", orderDetailresultData);

                    // The list is read after the data object is stored, so a reply missing list
                    // still leaves response_orderdetail_data in the bundle.
                    final String list = bodyjson.getString("list");
                    List<OrderDetailStepData> stepData = null;
                    //解析多个数据

                    stepData = new ArrayList<OrderDetailStepData>();
                    Type type = new TypeToken<List<OrderDetailStepData>>() {
                    }.getType();
                    stepData = bodyconverter.fromJson(list,type);
                    Log.v(TAG,"stepdata.size----->" + stepData.size());
                    // Gson builds a List type as an ArrayList by default, and this cast and
                    // putParcelableArrayList rely on that.
                    ArrayList<OrderDetailStepData> stepDatas = (ArrayList<OrderDetailStepData>) stepData;
                    bundle.putParcelableArrayList("response_orderdetail_list_data", stepDatas);

                } else if (resultCode == 1) {
                    //错误信息
                    String errorMsg = msgHeadData.getErrormsg();
                    bundle.putString("response_error_message", errorMsg);

                } else if (resultCode == 3) {


                    String errorMsg = msgHeadData.getErrormsg();
                    bundle.putString("response_error_message", errorMsg);

                }
                // Codes other than 0, 1 and 3 reach this line with nothing else stored, so for
                // them the code is the only key.
                bundle.putInt("bundle_extra_order_detail", resultCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

}

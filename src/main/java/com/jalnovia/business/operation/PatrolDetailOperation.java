/*
 * Fetches one patrol record's detail for a DataDroid request. execute posts the id under action
 * patroldetail and maps the reply's head to MsgHeadData. On result code 0 it turns body.data into
 * a PatrolDetailResultData and stores it as a Serializable. Any other code stores the head's error
 * message instead.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.PatrolDetailResultData;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolDetailOperation implements RequestService.Operation {
    public static final String PATROLDETAILOPERATION_ID = "PatrolDetailOperation_id";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        // The id is sent as a quoted string, so 7 goes out as "id":"7".
        int id = request.getInt(PATROLDETAILOPERATION_ID);

        NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);
        // The text from getPhoneInfo follows the data object as further members of body.
        StringBuilder bodyParam = new StringBuilder("{\"head\":{\"action\":\"patroldetail\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"id\":\"" + id + "\"}," + Utils.getPhoneInfo(context) + "}}");

        networkConnection.setPostText(bodyParam.toString());
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String body = result.body;

        Bundle bundle = new Bundle();
        try {
            // A JSONException from bad JSON or a missing body or data is only printed. The bundle
            // then holds whatever was put before the failure, possibly nothing.
            JSONObject jsonObject = new JSONObject(body);
            // A reply without a head gives an empty bundle.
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
                    PatrolDetailResultData patrolDetailResultData = bodyconverter.fromJson(data, PatrolDetailResultData.class);
                    // putSerializable takes a Serializable, so PatrolDetailResultData is stored
                    // that way rather than as a Parcelable as in the list operations.
                    bundle.putSerializable("response_patroldetail", patrolDetailResultData);

                } else {
                    //错误信息
                    String errorMsg = msgHeadData.getErrormsg();
                    bundle.putString("response_error_message", errorMsg);
                }
                // Stored for zero and non-zero codes alike, unless reading the body threw first.
                bundle.putInt("bundle_extra_patrol_detail", resultCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

}

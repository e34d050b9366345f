/*
 * Asks the web service for the rooms of one cell on behalf of one user, and turns the reply into a
 * Bundle. execute reads both ids from the Request and builds the JSON envelope by hand. It posts
 * that envelope through NetworkConnection and reads the reply head into MsgHeadData with Gson. On
 * result code 0 the body's list becomes RoomResultData parcelables; on any other code the server's
 * error message is stored instead. Each call builds its own Bundle, so calls share no state.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.RoomResultData;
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

/**
 * 查询某个CELL的会议室信息
 *
 */

public class RoomOperation implements RequestService.Operation {
    private static final String TAG = "RoomOperation";
    // /请求参数
    /** 用户ID */
    public static final String ROOMOPERATION_USERID = "roomoperation_userid";
    /** cellid */
    public static final String ROOMOPERATION_CELLID = "roomoperation_cellid";



    /**
     * Runs on the request service's worker and blocks until the reply arrives. The result code
     * decides which of the two payload keys is filled.
     */
    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException, CustomRequestException {

        String userid = request.getString(ROOMOPERATION_USERID);
        String cellid = request.getString(ROOMOPERATION_CELLID);

        // Every request goes to the single WSConfig.ROOT_URL, and the action name inside the JSON
        // head selects the service call.
        NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);
        StringBuilder sb = new StringBuilder();
        // With userid u1 and cellid c9 the finished text reads
        // {"head":{"action":"queryroom","resultCode":"0","errorMsg":"OK!"},"body":{"data":{"userid":"u1","cellid":"c9"},PHONE}}.
        // PHONE is spliced in raw as further members of body, so it must be a comma-free
        // member-list fragment.
        sb.append("{\"head\":{\"action\":\"").append("queryroom").append("\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"userid\":\"").append(userid).append("\",\"cellid\":\"");
        sb.append(cellid).append("\"},").append(Utils.getPhoneInfo(context)).append("}}");
        networkConnection.setPostText(sb.toString());
        Log.i(TAG, sb.toString());
        // A ConnectionException thrown here leaves the method before any Bundle exists, so the
        // caller gets the exception rather than a result code.
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String resultString = result.body;
        Log.i(TAG, resultString);
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(resultString);
            // A reply without a head member returns an empty Bundle with no result code at all, so
            // callers must check that the key exists.
            if (jsonObject.has("head")) {
                String head = jsonObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData msgHeadData = gson.fromJson(head, MsgHeadData.class);
                int resultcode = msgHeadData.getResultcode();
                if (resultcode == 0) {// 返回成功
                    String body = jsonObject.getString("body");
                    JSONObject jsonBody = new JSONObject(body);
                    String result_list = jsonBody.getString("list");
                    // The TypeToken keeps the element type for Gson. The ArrayList cast below
                    // relies on Gson building an ArrayList for a List target.
                    List<RoomResultData> roomResultDatas = gson.fromJson(result_list, new TypeToken<List<RoomResultData>>() {
                            }.getType());
                    //这里传出去的数据不一定是有一个，所以，可以考虑直接传List过去
                    bundle.putParcelableArrayList("response_room_list", (ArrayList<? extends Parcelable>) roomResultDatas);

                } else {
                    String errormsg = msgHeadData.getErrormsg();
                    bundle.putString("response_error_message", errormsg);
                }
                // Stored on both branches. Code 0 means the room list key is filled, and anything
                // else means the error message key is filled.
                bundle.putInt("bundle_extra_room_list", resultcode);

            }
        } catch (JSONException e) {
            // Malformed JSON or a missing body or list member ends up here. The stack trace is
            // printed, and whatever the Bundle already holds is returned, possibly nothing.
            e.printStackTrace();
        }
        return bundle;
    }
}

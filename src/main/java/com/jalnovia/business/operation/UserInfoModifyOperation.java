/*
 * Sends one user's profile changes to the web service and reports the outcome. execute reads ten
 * string fields from the Request and concatenates them into a JSON message with action
 * "userdatamodify". It posts the message to WSConfig.ROOT_URL and parses the reply's "head" into
 * MsgHeadData. When a head is present, the result code goes under "bundle_extra_getroles"; code 0
 * adds a fixed success text and any other code adds the server's error message. The Bundle is also
 * kept in the static field bundle, so the latest result stays reachable there until the next call
 * replaces it.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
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

/**
 * 个人资料修改 事务操作处理
 */
public class UserInfoModifyOperation implements RequestService.Operation {
	
	/**
	 * Log tag built from the class's simple name.
	 */
	public final static String TAG = UserInfoModifyOperation.class
            .getSimpleName();
    /**
     * Holds the Bundle from the latest execute call; each call assigns a new one, replacing the
     * previous result.
     */
    public static Bundle bundle;
    public static Handler handler;
    
    /**
     * Each USERDATA_OPERATION_* key names one field the caller puts into the Request; execute
     * copies its value verbatim between quotes in the outgoing JSON.
     */
    public static final String USERDATA_OPERATION_USERID = "userdata_operation_userid";
    public static final String USERDATA_OPERATION_USERNAME = "userdata_operation_username";
    public static final String USERDATA_OPERATION_SEX = "userdata_operation_sex";
    public static final String USERDATA_OPERATION_JOB = "userdata_operation_job";
    public static final String USERDATA_OPERATION_INTEREST = "userdata_operation_interest";
    public static final String USERDATA_OPERATION_HEADIMG = "userdata_operation_headimg";
    public static final String USERDATA_OPERATION_DEFAULTCODE = "userdata_operation_defaultcode";
    public static final String USERDATA_OPERATION_FLOORCODE = "userdata_operation_floorcode";
    public static final String USERDATA_OPERATION_HOUSECODE = "userdata_operation_housecode";
    public static final String USERDATA_OPERATION_CELLID = "userdata_operation_cellid";

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException, CustomRequestException {

        // The ten values are read in the same order as the JSON fields they fill below.
        String userid = request.getString(USERDATA_OPERATION_USERID);
        String username = request.getString(USERDATA_OPERATION_USERNAME);
        String sex = request.getString(USERDATA_OPERATION_SEX);
        String job = request.getString(USERDATA_OPERATION_JOB);
        String interest = request.getString(USERDATA_OPERATION_INTEREST);
        String headimg = request.getString(USERDATA_OPERATION_HEADIMG);
        String defaultcode = request.getString(USERDATA_OPERATION_DEFAULTCODE);
        String floorcode = request.getString(USERDATA_OPERATION_FLOORCODE);
        String housecode = request.getString(USERDATA_OPERATION_HOUSECODE);
        String cellid = request.getString(USERDATA_OPERATION_CELLID);
        
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);
        // The head carries the action plus a fixed resultCode "0" and errorMsg "OK!". body.data
        // holds the fields, e.g. userid "42" and sex "1" give
        // "data":{"userid":"42","username":...,"sex":"1",...}. The text from Utils.getPhoneInfo
        // follows the data object and a comma inside body, so it must be one or more JSON members.
        String jsonRequest = "{\"head\":{\"action\":\"userdatamodify\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"userid\":\"" 
                + userid + "\",\"username\":\"" + username + "\",\"sex\":\"" 
                + sex + "\",\"job\":\"" + job + "\",\"interest\":\"" + interest + "\",\"headimg\":\"" + headimg + "\",\"defaultcode\":\"" + defaultcode 
                + "\",\"floorcode\":\"" + floorcode + "\",\"housecode\":\"" + housecode + "\",\"cellid\":\"" + cellid
                + "\"},"
                + Utils.getPhoneInfo(context) + "}}";
 
        networkConnection.setPostText(jsonRequest);
       
        // The full request is logged at verbose level before it is sent.
        Log.v(TAG, jsonRequest);
        // Blocks until the server answers; this call sits outside the try, so any exception it
        // throws leaves execute through its throws clause.
        NetworkConnection.ConnectionResult httpResult = networkConnection.execute();

        String jsonResult = httpResult.body;
       
        // The bundle is created before parsing, so a reply that is not JSON, or that has no
        // "head", is returned as an empty bundle.
        bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            if (jsonObject.has("head")) {
                // The head object is taken back out as a string and mapped onto MsgHeadData with
                // Gson.
                String bodyResult = jsonObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData msgHeadData = gson.fromJson(bodyResult,
                        MsgHeadData.class);
                int resultcode = msgHeadData.getResultcode();
                
                // Code 0 is the only success case and stores a fixed confirmation text instead of
                // any server data.
                if (resultcode == 0){
                	bundle.putString("response_login_data", "修改成功");
                    }
                else {
                    String errMsg = msgHeadData.getErrormsg();
                    bundle.putString("response_error_message", errMsg);
                }
                // The code is stored for every outcome, so callers should read this key first and
                // then the message keys.
                bundle.putInt("bundle_extra_getroles", resultcode);

            }
        } catch (JSONException e) {
            // JSON errors are printed and swallowed; the bundle keeps whatever was put into it
            // before the failure.
            e.printStackTrace();
        }
        return bundle;

    }

}

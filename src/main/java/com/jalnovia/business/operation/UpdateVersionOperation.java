/*
 * Asks the service for version information, given a type and the current version string, and
 * returns the reply in a Bundle. The request JSON is built with the action update. The call waits
 * three seconds before posting, and on success the data is parsed into a Parcelable
 * UpdateVersionData.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.UpdateVersionData;
import com.jalnovia.business.log.Log;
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
 * 获取版本信息
 */
public class UpdateVersionOperation implements RequestService.Operation {

    private static final String TAG = UpdateVersionOperation.class.getSimpleName();
    public static final String UPDATE_VERSION_OPERATION_TYPE = "update_version_operation_type";
    public static final String UPDATE_VERSION_OPERATION_VERSION = "update_version_operation_version";
    /**
     * Static field: each execute replaces it with a new Bundle and returns that same object, so it
     * holds the most recent result for any code that reads the field.
     */
    public static Bundle bundle;
    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
    	
    	String type = request.getString(UPDATE_VERSION_OPERATION_TYPE);
    	String version = request.getString(UPDATE_VERSION_OPERATION_VERSION);
        NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
        StringBuilder requestjson=new StringBuilder();
        requestjson.append("{\"head\":{\"action\":\"update\",\"resultCode\":"+"\"0"+"\""+",\"errorMsg\":"+"\"OK!\"},\"body\":{\"data\":{")
		.append("\"type\":"+"\""+type+"\""+",").append("\"version\":"+"\""+version+"\"},").append(Utils.getPhoneInfo(context)).append("}}");
        connection.setPostText(requestjson.toString());
        // Verbose log of the request, leaving out the phone info part.
        Log.v(TAG,"{\"head\":{\"action\":\"update\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{"
	    +"\"type\":"+"\""+type+"\""+","+"\"version\":"+"\""+version+"\"}}}");
    	try {
				// Holds the worker thread for 3000 ms before the connection runs; an interrupt
				// only prints the stack trace, and the request continues.
				Thread.sleep(3000);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
        NetworkConnection.ConnectionResult result = connection.execute();
        String body = result.body;
        Log.v(TAG,body);
         bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("head")) {
                String head = jsonObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData data = gson.fromJson(head,
                        MsgHeadData.class);
                int code = data.getResultcode();
                if(code==0)
                {
                	String resultbody = jsonObject.getString("body");
                	JSONObject subjsob = new JSONObject(resultbody);
                	String subdata = subjsob.getString("data");
                	UpdateVersionData uv = gson.fromJson(subdata, UpdateVersionData.class);
                	bundle.putParcelable("response_update_version", uv);
                	
                }
                // The result code is put whenever the head exists, including 0 alongside the
                // parsed version data. Invalid JSON only prints the error, and the bundle is
                // returned as it stands.
                bundle.putInt("bundle_extra_update_version", code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}

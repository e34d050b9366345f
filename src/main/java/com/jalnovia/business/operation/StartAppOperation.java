package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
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
 * 启动页信息：是否显示启动图（startFlag 为 "1"）与启动图路径
 */
public class StartAppOperation implements RequestService.Operation {

    private static final String TAG = StartAppOperation.class.getSimpleName();

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {

        NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
        String requestjson = "{\"head\":{\"action\":\"" + WSConfig.ACTION_STARTAPP
                + "\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{},"
                + Utils.getPhoneInfo(context) + "}}";
        connection.setPostText(requestjson);
        Log.v(TAG, requestjson);
        NetworkConnection.ConnectionResult result = connection.execute();
        String body = result.body;
        Log.v(TAG, body);
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("head")) {
                MsgHeadData data = new Gson().fromJson(jsonObject.getString("head"),
                        MsgHeadData.class);
                int code = data.getResultcode();
                if (code == 0) {
                    JSONObject startApk = jsonObject.getJSONObject("body").getJSONObject("data");
                    bundle.putString("startFlag", startApk.optString("startFlag"));
                    bundle.putString("startImg", startApk.optString("startImg"));
                }
                bundle.putInt("bundle_extra_startapp", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}

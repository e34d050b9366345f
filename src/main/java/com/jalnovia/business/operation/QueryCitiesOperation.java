package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.request.factory.MyRequestFactory;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通服务的城市列表，每项为 cityId、cityName
 */
public class QueryCitiesOperation implements RequestService.Operation {

    private static final String TAG = QueryCitiesOperation.class.getSimpleName();

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {

        NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
        String requestjson = "{\"head\":{\"action\":\"" + WSConfig.ACTION_GETCITIES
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
                Gson gson = new Gson();
                MsgHeadData data = gson.fromJson(jsonObject.getString("head"), MsgHeadData.class);
                int code = data.getResultcode();
                if (code == 0) {
                    String list = jsonObject.getJSONObject("body").getString("list");
                    ArrayList<HashMap<String, String>> cities = gson.fromJson(list,
                            new TypeToken<ArrayList<HashMap<String, String>>>() {
                            }.getType());
                    bundle.putSerializable(MyRequestFactory.RESPONSE_CURRENT_CITIES, cities);
                } else {
                    bundle.putString("response_error_message", data.getErrormsg());
                }
                bundle.putInt("bundle_extra_query_cities", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}

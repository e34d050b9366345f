/*
 * Requests a user's profile data for a given user id and returns it in a Bundle as a Parcelable
 * UserInfoData. The request JSON is put together by string concatenation with the action
 * userdataquery. The result code in the reply's head decides what goes into the bundle.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.UserInfoData;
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
 * 获取个人中心用户信息
 */
public class ShowPersonInfoOperation implements RequestService.Operation {

    private static final String TAG = ShowPersonInfoOperation.class.getSimpleName();
    public static  final  String  OPERATION_SHOWPERSONINFO_USERID="operation_showpersoninfo_userid";
    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
    	
    	String userid = request.getString(OPERATION_SHOWPERSONINFO_USERID);
        NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
        StringBuilder requestjson=new StringBuilder();
        // The text from Utils.getPhoneInfo is inserted right after the data object and its comma,
        // inside body, so the whole string forms one JSON object.
        requestjson.append("{\"head\":{\"action\":\"userdataquery\",\"resultCode\":"+"\"0"+"\""+",\"errorMsg\":"+"\"OK!\"},\"body\":{\"data\":{\"userid\":")
		.append("\""+userid+"\" },").append(Utils.getPhoneInfo(context)).append("}}");
        connection.setPostText(requestjson.toString());
        // Prints the request to standard output without the phone info part.
        System.out.println("{\"head\":{\"action\":\"userdataquery\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"userid\":"+"\""+userid+"\" }}}");
        NetworkConnection.ConnectionResult resul = connection.execute();
        String body = resul.body;
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("head")) {
                String head = jsonObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData data = gson.fromJson(head,
                        MsgHeadData.class);
                // Code 0 puts the parsed data under response_userinfo_data, and codes 1 and 3 put
                // the head's error message. Any other code leaves the bundle without either key,
                // and no result code is stored.
                int code = data.getResultcode();
                if(code==0)
                {
                	String resultbody = jsonObject.getString("body");
                	JSONObject subjsob = new JSONObject(resultbody);
                	String subdata = subjsob.getString("data");
                	Gson subdatagson = new Gson();
                	UserInfoData usd = subdatagson.fromJson(subdata,UserInfoData.class);
                	bundle.putParcelable("response_userinfo_data", usd);
                }else if(code==1)
                {
                	String errmsg = data.getErrormsg();
                	bundle.putString("response_error_message", errmsg);
                }else if(code==3){
                    String errmsg = data.getErrormsg();
                    bundle.putString("response_error_message", errmsg);
                }

            }

        } catch (JSONException e) {
            // A reply that is not valid JSON is only printed, so the caller receives an empty
            // bundle rather than an exception.
            e.printStackTrace();
        }
        return bundle;
    }
}

/*
 * Asks the server to send an SMS code to a phone number. The type value picks the action: "1"
 * posts sendsms and any other value posts sendsmsUpdate, both carrying the escaped number as
 * teleno plus phone info. Only the head of the reply is read. Its result code is stored as
 * bundle_extra_authresult, its error message is added when the code is non-zero, and the bundle is
 * also kept in the public static field.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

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

public class IdentifyOperation implements RequestService.Operation {
    /** 用户电话 */
    public static final String IDENTIFY_OPERATION_TELNO = "identify_operation_telno";
    /** 登陆或更新 */
    public static final String IDENTIFY_OPERATION_TYPE = "identify_operation_type";
    /**
     * Reassigned on every execute, so it holds the latest call's result. It is null before any
     * call.
     */
    public static Bundle bundle = null;

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        String telno = request.getString(IDENTIFY_OPERATION_TELNO);
        String type = request.getString(IDENTIFY_OPERATION_TYPE);
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);
        // type must not be null, because equals is called on it. Only the exact string "1" selects
        // sendsms; any other value, including an empty string, selects sendsmsUpdate.
        if (type.equals("1")) {
            // Both branches build the same body and differ only in the action name.
            String json = "{\"head\":{\"action\":\"sendsms\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"teleno\":\""
                    + jsonEscape(telno)
                    + "\"}," + Utils.getPhoneInfo(context) + "}}";
            networkConnection.setPostText(json);
        } else {
            String json = "{\"head\":{\"action\":\"sendsmsUpdate\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"teleno\":\""
                    + jsonEscape(telno)
                    + "\"}," + Utils.getPhoneInfo(context) + "}}";
            networkConnection.setPostText(json);

        }

        final NetworkConnection.ConnectionResult result = networkConnection
                .execute();
        String responseText = result.body;

        bundle = new Bundle();

        try {
            JSONObject msgObject = new JSONObject(responseText);
            if (msgObject.has("head")) {
                String head = msgObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData commData = gson.fromJson(head, MsgHeadData.class);

                int resultcode = commData.getResultcode();
                // A zero code stores only the result code; the reply body is never read.
                if (resultcode != 0) {

                    String errmessage = commData.getErrormsg();
                    bundle.putString(
                            "response_error_message",
                            errmessage);

                }
                // Absent when the reply has no head or fails to parse, so callers need a default
                // for this key.
                bundle.putInt("bundle_extra_authresult",
                        resultcode);

            }
        } catch (JSONException e) {
            // After a JSONException, the static bundle may lack both the code and the message.
            e.printStackTrace();
        }

        return bundle;
    }

    /**
     * JSONObject.quote escapes the number and adds quotes, which the substring removes, so the
     * result fits between the quotes already in the template.
     */
    private static String jsonEscape(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

}

/*
 * Signs a user in by posting the login action to the service root, with the user name sent as
 * teleno, the password, the IMEI and the mobile type, plus the phone info text. The reply's head
 * is decoded with Gson. On result code 0 the body's data object becomes a LoginResultData stored
 * as a Parcelable; otherwise the server's error message is stored. The Bundle that execute builds
 * is also held in the static bundle field and is replaced on every call.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.LoginResultData;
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

public class LoginOperation implements RequestService.Operation {

    /**
     * A new Bundle is assigned here when parsing starts in each execute, and the same instance is
     * returned, so after a call it holds only that login attempt's result.
     */
    public static Bundle bundle;

    /**
     * Request extra keys for the login fields; execute reads all four of them as strings.
     */
    public static final String LOGIN_OPERATION_USERNAME = "login_operation_username";
    public static final String LOGIN_OPERATION_PASSWORD = "login_operation_password";
    public static final String LOGIN_OPERATION_IMEI = "login_operation_imei";
    public static final String LOGIN_OPERATION_TYPE = "login_operation_type";

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        String uName = request.getString(LOGIN_OPERATION_USERNAME);
        String uPWD = request.getString(LOGIN_OPERATION_PASSWORD);
        String imei = request.getString(LOGIN_OPERATION_IMEI);
        String type = request.getString(LOGIN_OPERATION_TYPE);

        String url = WSConfig.ROOT_URL;
        NetworkConnection connection = new NetworkConnection(context, url);
        StringBuilder builder = new StringBuilder();
        builder.append("{\"head\":{\"action\":\"login\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},");
        builder.append("\"body\":{\"data\":{");
        builder.append("\"teleno\":\"");
        // The user name and password pass through escapeJson, so a quote or backslash in them
        // cannot end the JSON string early; imei and type are written as given.
        builder.append(escapeJson(uName));
        builder.append("\",\"password\":\"");
        builder.append(escapeJson(uPWD));
        builder.append("\",\"imei\":\"");
        builder.append(imei);
        builder.append("\",\"mobiletype\":\"");
        builder.append(type);
        // Closes data; the phone info text then follows as further members of body.
        builder.append("\"},");
        builder.append(Utils.getPhoneInfo(context));
        builder.append("}}");
        connection.setPostText(builder.toString());
        NetworkConnection.ConnectionResult result = connection.execute();
        String body = result.body;
        bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(body);
            if(jsonObject.has("head")){
                String head = jsonObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData data = gson.fromJson(head, MsgHeadData.class);
                int code = data.getResultcode();
                if (code == 0) {
                    String resultbody = jsonObject.getString("body");
                    JSONObject bodyObject = new JSONObject(resultbody);
                    // The data member is read back as JSON text and then parsed again by Gson into
                    // LoginResultData.
                    String resultdata = bodyObject.getString("data");
                    LoginResultData lrd = gson.fromJson(resultdata, LoginResultData.class);
                    bundle.putParcelable("response_login_data", lrd);
                } else {
                    String errmessage = data.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                // The code goes under bundle_extra_login in both branches; with no head, or after
                // a JSONException, the key is absent.
                bundle.putInt("bundle_extra_login", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    // Escapes user text for use inside a JSON string literal; null stays "null" as before.
    private static String escapeJson(String value) {
        // A null field becomes the bare text null, and the builder's own quotes around it make it
        // the JSON string "null".
        if (value == null) return "null";
        // quote returns the escaped text wrapped in double quotes, so the input ab"c comes back as
        // "ab\"c".
        String quoted = JSONObject.quote(value);
        // Stripping the first and last character removes those quotes, leaving ab\"c, because the
        // builder writes its own quotes around each value.
        return quoted.substring(1, quoted.length() - 1);
    }

}

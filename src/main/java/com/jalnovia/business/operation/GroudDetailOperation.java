/*
 * Requests the details of one group-buying deal for the business, deal and user ids taken from the
 * request, and returns the parsed result in a Bundle. The request JSON is built by string
 * concatenation, with each id escaped through jsonEscape, and posted to WSConfig.ROOT_URL. The
 * head of the reply holds a result code that decides the outcome, and on success the body's data
 * object is mapped by Gson onto GroudInfo. Callers read response_grouddetail,
 * response_grouddetail_info and, on a non-zero code, response_error_message.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.CommData;
import com.jalnovia.business.data.model.GroudInfo;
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
 * 团购详情
 */
public class GroudDetailOperation implements RequestService.Operation {
    /**
     * 商家信息
     */
    public static final String GROUD_OPERATION_BUSINESSID = "groud_operation_businessId";

    public static final String GROUD_OPERATION_DEALID = "groud_operation_dealId";

    public static final String GROUD_OPERATION_USERID = "groud_operation_userId";
    private static final String TAG = "GroudDetailOperation";

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        // Any of these ids may be absent. jsonEscape then sends the text "null", because
        // String.valueOf turns a null value into that word.
        String businessid = request.getString(GROUD_OPERATION_BUSINESSID);
        String dealid = request.getString(GROUD_OPERATION_DEALID);
        String userid = request.getString(GROUD_OPERATION_USERID);
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);

        // Utils.getPhoneInfo is spliced in as further members of body after data, so for the
        // request to be valid JSON it must return member text without surrounding braces.
        String json = "{\"head\":{\"action\":\"tuangoudetail\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"businessId\":\"" + jsonEscape(businessid) + "\",\"dealId\":\"" + jsonEscape(dealid) + "\",\"userId\":\"" + jsonEscape(userid) + "\" }," + Utils.getPhoneInfo(context) + "}}";

        networkConnection.setPostText(json);

        // Prints a separately assembled copy of the request instead of the json variable. Edits to
        // the request text have to be repeated here for the printed copy to match what is sent.
        System.out.println("GroudOperation  request" + "{\"head\":{\"action\":\"tuangoudetail\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"businessId\":\"" + jsonEscape(businessid) + "\",\"dealId\":\"" + jsonEscape(dealid) + "\",\"userId\":\"" + jsonEscape(userid) + "\"}," + Utils.getPhoneInfo(context) + "}}");
        final NetworkConnection.ConnectionResult result = networkConnection
                .execute();
        String responseText = result.body;
        Log.e(TAG, "groud_result:" + responseText);
        Bundle bundle = new Bundle();
        // Only JSONException is caught. When it is thrown, the bundle comes back with whatever was
        // put before the failure, which can be nothing at all.
        try {
            JSONObject msgObject = new JSONObject(responseText);
            // A reply without a head member yields an empty bundle, with no result code for
            // callers to test.
            if (msgObject.has("head")) {
                String head = msgObject.getString("head");
                Log.e(TAG, "head:" + head);
                Gson gson = new Gson();
                // getString returns the head object as JSON text, which Gson then maps onto
                // CommData.
                CommData commData = gson.fromJson(head, CommData.class);

                int resultcode = commData.getResultCode();
                if (resultcode == 0) {
                    String body = msgObject.getString("body");
                    JSONObject bodyobject = new JSONObject(body);
                    // On code 0, body must contain data. Otherwise getString throws JSONException
                    // and neither the info nor the result code is stored.
                    String data = bodyobject.getString("data");
                    Log.e(TAG, "data:" + data);
                    Gson orderGson = new Gson();
                    GroudInfo groudInfo = orderGson.fromJson(data, GroudInfo.class);
                    bundle.putParcelable("response_grouddetail_info", groudInfo);

                } else {
                    String errmessage = commData.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                // Put after both branches, so a parsed head always leaves its code here whether it
                // reported success or failure.
                bundle.putInt("response_grouddetail", resultcode);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Escapes a value for use inside a JSON string literal. JSONObject.quote adds the surrounding
     * quotes and escapes special characters, and the substring strips those two quotes. For
     * example, a"b is quoted as "a\"b" and returned as a\"b.
     */
    private static String jsonEscape(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

}

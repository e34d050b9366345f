/*
 * Submits an identity-binding application carrying a user's name, address, cell id and user id,
 * with up to four image URLs. When the urls value is null or empty, the data object holds only the
 * four text fields. Otherwise generatorJsonStr turns the comma-separated list into url1 to url4
 * members, appended after userId. Only the head of the reply is read: its result code goes under
 * bundle_extra_submit_Approve and, when non-zero, its error message under response_error_message.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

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
 * 身份绑定申请
 */
public class IdentityApplyOperation implements RequestService.Operation {
    /**
     * Request key for the user id, sent in the data object as userId.
     */
    public static final String IDENTITYAPPLY_OPERATION_USERID = "identityapply_operation_userid";
    /**
     * 姓名
     */
    public static final String IDENTITYAPPLY_OPERATION_PERSON = "identityapply_operation_person";
    /**
     * 地址
     */
    public static final String IDENTITYAPPLY_OPERATION_ADDRESS = "identityapply_operation_address";
    /**
     * Request key for the cell id, sent as cellId.
     */
    public static final String IDENTITYAPPLY_OPERATION_CELLID = "identityapply_operation_cellId";

    /**
     * urls
     */
    public static final String IDENTITYAPPLY_OPERATION_URLS = "identityapply_operation_urls";

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        // This value is the one written into the request.
        String userid = request.getString(IDENTITYAPPLY_OPERATION_USERID);
        String Person = request.getString(IDENTITYAPPLY_OPERATION_PERSON);
        String Address = request.getString(IDENTITYAPPLY_OPERATION_ADDRESS);
        String cellId = request.getString(IDENTITYAPPLY_OPERATION_CELLID);
        String userId = request.getString(IDENTITYAPPLY_OPERATION_USERID);
        String urls = request.getString(IDENTITYAPPLY_OPERATION_URLS);
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);

        String imageJsonData = "";
        // TextUtils.isEmpty is true for both null and "", so a missing urls value takes this
        // branch and generatorJsonStr is never handed null here.
        if ("".equals(urls) || TextUtils.isEmpty(urls)) {
            String json = "{\"head\":{\"action\":\"submitApproveReq\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"userName\":\""
                    + jsonEscape(Person)
                    + "\",\"addr\":\""
                    + jsonEscape(Address)
                    + "\",\"cellId\":\""
                    + jsonEscape(cellId) + "\",\"userId\":\"" + jsonEscape(userid)
                    + "\"},"
                    + Utils.getPhoneInfo(context) + "}}";
            networkConnection.setPostText(json);
        } else {

            // The returned text is placed directly after userId and a comma, so it must be bare
            // members without braces.
            imageJsonData = generatorJsonStr(urls);
            String json = "{\"head\":{\"action\":\"submitApproveReq\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"userName\":\""
                    + jsonEscape(Person) + "\",\"addr\":\""
                    + jsonEscape(Address) + "\",\"cellId\":\"" + jsonEscape(cellId) + "\",\"userId\":\"" + jsonEscape(userid) + "\"," + imageJsonData + "},"
                    + Utils.getPhoneInfo(context) + "}}";
            networkConnection.setPostText(json);
        }

        final NetworkConnection.ConnectionResult result = networkConnection
                .execute();
        String responseText = result.body;

        Bundle bundle = new Bundle();

        try {
            JSONObject msgObject = new JSONObject(responseText);
            if (msgObject.has("head")) {
                String head = msgObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData commData = gson.fromJson(head, MsgHeadData.class);

                int resultcode = commData.getResultcode();
                // A zero code stores only the result code; the body of the reply is not read.
                if (resultcode != 0) {

                    String errmessage = commData.getErrormsg();
                    bundle.putString(
                            "response_error_message",
                            errmessage);

                }

                // Stored for both outcomes once a head is present. On a missing head or a
                // JSONException, this key is absent.
                bundle.putInt(
                        "bundle_extra_submit_Approve",
                        resultcode);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;
    }

    /**
     * Builds JSON members named after each URL's position in the comma-separated input, skipping
     * empty entries. For example, "a,,b" splits into a, an empty string and b. Index 1 is skipped,
     * giving "url1":"a","url3":"b", so gaps in the input leave gaps in the names. Each URL is
     * escaped with jsonEscape.
     */
    private String generatorJsonStr(String urlStrs) {
        if (urlStrs != null) {
            // String.split drops trailing empty strings, so "a,b," gives two entries and b counts
            // as the last one for the comma rule below.
            String[] urls = urlStrs.split(",");
            StringBuffer buffer = new StringBuffer();
            String urlIndex = "";
            for (int i = 0; i < urls.length; i++) {
                if (!TextUtils.isEmpty(urls[i])) {
                    // Only indexes 0 to 3 have names of their own.
                    switch (i) {
                        case 0:
                            urlIndex = "url1";
                            break;
                        case 1:
                            urlIndex = "url2";
                            break;
                        case 2:
                            urlIndex = "url3";
                            break;
                        case 3:
                            urlIndex = "url4";
                            break;
                    }
                    // A comma follows every appended entry except the one at the array's final
                    // index.
                    buffer.append("\"" + urlIndex + "\"" +
                            ":\"" + jsonEscape(urls[i]) + "\"" + ((urls.length - 1) == i ? "" : ","));
                }
            }

            // Empty when no entry was non-empty, for example for the input ",", which split turns
            // into an empty array.
            if (buffer.length() == 0) {
                return "";
            } else {
                return buffer.toString();
            }
        }
        return "";

    }

    /**
     * Escapes a value for a JSON string literal. JSONObject.quote adds the quotes and escapes, and
     * the substring strips the two quotes again.
     */
    private static String jsonEscape(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

}

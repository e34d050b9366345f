/*
 * Queries a page of bills for one house and date with the "querybill" action. execute reads three
 * string extras, sends them as date, housecode and pagenum, and logs both the request and the
 * reply. A head code of 0 leads to body.list being parsed into QueryBillResultData items and
 * stored as a parcelable array list. Other codes store the head's error message, and the status is
 * added whenever a head exists.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.QueryBillResultData;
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

public class QueryBillOperation implements RequestService.Operation {

    private static final String TAG = "QueryFeeOperation";
    /**
     * All three extras are read as Strings, including the page number, which is sent as a quoted
     * string.
     */
    public static final String QUERYBILLOPERATION_DATE = "querybilloperation_date";
    public static final String QUERYBILLOPERATION_HOUSEID = "querybilloperation_houseid";
    public static final String QUERYBILLOPERATION_PAGENUM = "querybilloperation_pagenum";

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        String date = request.getString(QUERYBILLOPERATION_DATE);
        String housecode = request.getString(QUERYBILLOPERATION_HOUSEID);
        String pagenum = request.getString(QUERYBILLOPERATION_PAGENUM);

        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);
        // The value stored under the houseid key is sent as the housecode field. A null extra is
        // sent as the text "null", because String.valueOf runs before quoting. The phone info
        // follows data inside body.
        String querybill = "{\"head\":{\"action\":\"querybill\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"date\":"
                + JSONObject.quote(String.valueOf(date))
                + ",\"housecode\":"
                + JSONObject.quote(String.valueOf(housecode))
                + ",\"pagenum\":"
                + JSONObject.quote(String.valueOf(pagenum))
                + "},"
                + Utils.getPhoneInfo(context) + "}}";

        networkConnection.setPostText(querybill);
        // This logs with the platform's android.util.Log at info level rather than with the app's
        // own Log wrapper.
        Log.i(TAG, querybill);
        // A ConnectionException thrown here is not caught and reaches the caller.
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String querybill_result = result.body;

        Log.i(TAG, querybill_result);

        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(querybill_result);
            if (jsonObject.has("head")) {
                String queqybillhead = jsonObject.getString("head");
                // QueryBill的头
                Gson gson = new Gson();
                // The head is mapped onto MsgHeadData, and its lower-case resultcode getter
                // supplies the status.
                MsgHeadData headData = gson.fromJson(queqybillhead,
                        MsgHeadData.class);
                int status = headData.getResultcode();
                if (status == 0) {
                    String body = jsonObject.getString("body");
                    JSONObject jsonObject2 = new JSONObject(body);
                    // Only body.list is used. If it is missing, a JSONException skips both the
                    // list and the status.
                    String list = jsonObject2.getString("list");
                    // The TypeToken keeps the element type at runtime, so Gson creates
                    // QueryBillResultData objects.
                    List<QueryBillResultData> queryBillResultDatas = gson.fromJson(list,
                            new TypeToken<List<QueryBillResultData>>() {
                            }.getType());
                    // Gson returns an ArrayList for a List target by default, so the cast to
                    // ArrayList holds.
                    bundle.putParcelableArrayList("response_query_bill",
                            (ArrayList<? extends Parcelable>) queryBillResultDatas);
                } else {
                    String errmessage = headData.getErrormsg();
                    bundle.putString("response_error_message",
                            errmessage);
                }

                // This is set after either branch, so the caller reads the status from this key
                // whenever the reply had a head.
                bundle.putInt("bundle_extra_query_bill_list", status);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}

/*
 * Loads the list of group-buying categories. It posts a request whose action is
 * WSConfig.ACTION_GET_TUANGOU_CLASSIFY, with an empty data object plus phone info, and reads the
 * reply's head through MsgHeadData. On code 0, the body's list is stored twice: parsed into
 * GroupBuyingSortInfo parcelables, and as the raw JSON text. The result bundle is also assigned to
 * the public static bundle field, so it stays readable from the class after the call returns.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.GroupBuyingSortInfo;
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取团购分类
 *
 */
public class GroupBuyingSortOperation implements RequestService.Operation {
    private static final String TAG = GroupBuyingSortOperation.class.getSimpleName();
    /**
     * Replaced by a new Bundle on every execute and also returned, so it holds only the most
     * recent call's result. It is null until the first call.
     */
    public static Bundle bundle = null;

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);
        // The empty data object means no request parameter narrows the category list.
        String json = "{\"head\":{\"action\":\"" + WSConfig.ACTION_GET_TUANGOU_CLASSIFY + "\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{}," + Utils.getPhoneInfo(context) + "}}";
        networkConnection.setPostText(json);
        System.out.println(json);

        final NetworkConnection.ConnectionResult result = networkConnection
                .execute();
        String responseText = result.body;
        Log.d(TAG, responseText);

        bundle = new Bundle();

        Gson gson = new Gson();

        try {
            JSONObject msgObject = new JSONObject(responseText);
            if (msgObject.has("head")) {
                String head = msgObject.getString("head");
                MsgHeadData commData = gson.fromJson(head, MsgHeadData.class);

                int resultcode = commData.getResultcode();

                if (resultcode == 0) {
                    String body = msgObject.getString("body");
                    JSONObject bodyobject = new JSONObject(body);
                    String list = bodyobject.getString("list");
                    // This empty list is overwritten by the Gson result a few lines down.
                    List<GroupBuyingSortInfo> dataDetail = new ArrayList<GroupBuyingSortInfo>();

                    Type type = new TypeToken<List<GroupBuyingSortInfo>>() {
                    }.getType();
                    dataDetail = (List<GroupBuyingSortInfo>) gson.fromJson(
                            list, type);
                    // The cast relies on Gson producing an ArrayList for a List target type.
                    bundle.putParcelableArrayList(
                            "response_groupbuying_sort_data",
                            (ArrayList<GroupBuyingSortInfo>) dataDetail);
                    // The unparsed list text is kept under its own key next to the parsed objects.
                    bundle.putString("response_groupbuying_sort_json", list);
                } else {
                    String errmessage = commData.getErrormsg();
                    bundle.putString(
                            "response_error_message",
                            errmessage);
                }
                // Stored for both success and failure codes once a head is present. Without a
                // head, the bundle stays empty.
                bundle.putInt("response_groupbuying_sort",
                        resultcode);

            }
        } catch (JSONException e) {
            // On a JSONException, the static bundle keeps only what was put before the failure.
            e.printStackTrace();
        }

        return bundle;
    }

}

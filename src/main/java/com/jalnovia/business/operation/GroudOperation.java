/*
 * Fetches the group-buying home list, posting a request JSON that the caller builds in full and
 * passes under the key json. The reply's head is mapped onto CommData and its result code is
 * stored as response_groud. On code 0, the body's list array is mapped by Gson to GroudInfo
 * objects and stored as a parcelable list under response_grouddetail_info. That is the same key
 * the detail operation uses for a single item.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.CommData;
import com.jalnovia.business.data.model.GroudInfo;
import com.jalnovia.business.log.Log;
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
 * 团购首页
 */
public class GroudOperation implements RequestService.Operation {

    private static final String TAG = "GroudOperation";

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);
        // The whole request text comes from the caller. Nothing here adds phone info or escapes
        // values, so the caller must supply complete, valid JSON.
        String json = request.getString("json");
        networkConnection.setPostText(json);
        System.out.println(json);

        final NetworkConnection.ConnectionResult result = networkConnection
                .execute();
        String responseText = result.body;
        Log.e(TAG, "groud_result:" + responseText);
        Bundle bundle = new Bundle();
        try {
            JSONObject msgObject = new JSONObject(responseText);
            if (msgObject.has("head")) {
                String head = msgObject.getString("head");
                Log.e(TAG, "head:" + head);
                Gson gson = new Gson();
                CommData commData = gson.fromJson(head, CommData.class);

                int resultcode = commData.getResultCode();
                // A non-zero code stores no error message, only the code put after this branch.
                if (resultcode == 0) {
                    String body = msgObject.getString("body");
                    JSONObject bodyobject = new JSONObject(body);
                    // data is only logged, yet it must exist. If it is missing, getString throws
                    // JSONException, and both the list and the result code below are skipped.
                    String data = bodyobject.getString("data");
                    Log.e(TAG, "data:" + data);
                    String list = bodyobject.getString("list");
                    List<GroudInfo> grouList;

                    Type type = new TypeToken<List<GroudInfo>>() {
                    }.getType();

                    // The TypeToken subclass keeps the generic element type at runtime, so Gson
                    // builds GroudInfo objects rather than maps.
                    grouList = gson.fromJson(list, type);
                    // The cast holds because Gson creates an ArrayList when the target type is
                    // List.
                    bundle.putParcelableArrayList(
                            "response_grouddetail_info",
                            (ArrayList<GroudInfo>) grouList);
                }
                bundle.putInt("response_groud", resultcode);

            }
        } catch (JSONException e) {
            // After a JSONException the returned bundle may hold no keys at all.
            e.printStackTrace();
        }
        return bundle;
    }

}

/*
 * Asks the server for communities near a point with the "getnearareaforten" action, sending a city
 * name and x/y coordinates. execute posts the envelope and parses the reply head. A code of 0
 * means body.list is mapped onto CommunitiesData items and stored as a parcelable array list. Any
 * other code stores the head's error message. The result Bundle is also kept in a public static
 * field, which each call replaces.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.business.data.model.CommunitiesData;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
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

public class QueryCommunitiesByCoordinateOperation implements RequestService.Operation {
    private static final String TAG = QueryCommunitiesByCoordinateOperation.class
            .getSimpleName();
    /**
     * These keys name the extras: a String for the city, and doubles for the x and y coordinates.
     */
    public static final String QUERYCOMMUNITIESBYCOORDINATEOPERATION_CITY = "querycommunitiesbycoordinateoperation_city";
    public static final String QUERYCOMMUNITIESBYCOORDINATEOPERATION_X = "querycommunitiesbycoordinateoperation_x";
    public static final String QUERYCOMMUNITIESBYCOORDINATEOPERATION_Y = "querycommunitiesbycoordinateoperation_y";

    /**
     * This field is shared by every instance and holds the bundle of the most recent call.
     */
    public static Bundle bundle;

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        String city = request.getString(QUERYCOMMUNITIESBYCOORDINATEOPERATION_CITY);
        double x = request.getDouble(QUERYCOMMUNITIESBYCOORDINATEOPERATION_X);
        double y = request.getDouble(QUERYCOMMUNITIESBYCOORDINATEOPERATION_Y);

        NetworkConnection networkConnection = new NetworkConnection(context,
                WSConfig.ROOT_URL);
        // The coordinates are joined by string concatenation, which uses Double.toString. So
        // 116.39 is sent as "116.39", while a tiny value such as 0.0001 is sent as "1.0E-4". Both
        // are sent inside quotes, so the server receives strings.
        String querybill = "{\"head\":{\"action\":\"getnearareaforten\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"city\":"
                + JSONObject.quote(String.valueOf(city))
                + ",\"x\":\""
                + x
                + "\",\"y\":\""
                + y
                + "\"},"
                + Utils.getPhoneInfo(context) + "}}";

        networkConnection.setPostText(querybill);
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String querycommunities_by_coordinate_result = result.body;

        // The static field gets a fresh bundle here and is then filled in place, so it ends up
        // holding this call's result.
        bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(querycommunities_by_coordinate_result);
            if (jsonObject.has("head")) {
                String queqybillhead = jsonObject.getString("head");
                // 响应头
                Gson gson = new Gson();
                MsgHeadData headData = gson.fromJson(queqybillhead,
                        MsgHeadData.class);
                // The status comes from MsgHeadData's resultcode, and only 0 counts as success.
                int status = headData.getResultcode();
                if (status == 0) {
                    String body = jsonObject.getString("body");
                    JSONObject jsonObject2 = new JSONObject(body);
                    // A missing body or list throws a JSONException, and the bundle is then
                    // returned without the list or the status.
                    String list = jsonObject2.getString("list");
                    // The TypeToken keeps the element type for Gson. Gson's default ArrayList
                    // result is what makes the cast below valid.
                    List<CommunitiesData> queryBillResultDatas = gson.fromJson(list,
                            new TypeToken<List<CommunitiesData>>() {
                            }.getType());
                    bundle.putParcelableArrayList("response_query_communities_by_coordinate",
                            (ArrayList<? extends Parcelable>)queryBillResultDatas);
                } else {
                    String errmessage = headData.getErrormsg();
                    bundle.putString("response_error_message",
                            errmessage);
                }

                // This is stored whether the call succeeded or failed, but only when the reply
                // contained a head.
                bundle.putInt("bundle_extra_query_communities_by_coordinate", status);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
}

/*
 * Sends changes to one repair order to the web service under action ordermodify and reports the
 * server's result code. execute reads every field from the request, then builds one of two bodies.
 * The short body carries only id, state, note, satisfaction and estimate. The full body adds
 * person, type, address, reason, phone, cell, user, satisfaction message and picture URLs. Picture
 * URLs arrive as one comma-separated string, which generatorJsonStr turns into keyed members. The
 * reply's head is parsed into MsgHeadData, and a non-zero code adds the head's error message to
 * the returned Bundle.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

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

public class OrderUpdateOperation implements RequestService.Operation {
    private static final String TAG = OrderDetailOperation.class.getSimpleName();
    public static final String ORDER_UPDATE_REPAIRID = "Order_Update_repairid";
    public static final String ORDER_UPDATE_REPAIRPERSON = "Order_Update_repairperson";
    public static final String ORDER_UPDATE_REREPAIRTEL = "Order_Update_rerepairtel";
    public static final String ORDER_UPDATE_REPAIRTYPE = "Order_Update_repairtype";
    public static final String ORDER_UPDATE_REPAIRADDRESS = "Order_Update_repairaddress";
    public static final String ORDER_UPDATE_REPAIRREASON = "Order_Update_repairreason";
    public static final String ORDER_UPDATE_REMARK = "Order_Update_remark";
    public static final String ORDER_UPDATE_USERID = "Order_Update_userid";
    public static final String ORDER_UPDATE_CELLID = "Order_Update_cellid";
    public static final String ORDER_UPDATE_SATISFACTION = "Order_Update_satisfaction";
    public static final String ORDER_UPDATE_SATISFACTIONMSG = "Order_Update_satisfactionmsg";
    public static final String ORDER_UPDATE_REPAIRNOTE = "Order_Update_repairnote";
    public static final String ORDER_UPDATE_REPAIRSTATE = "Order_Update_repairstate";
    public static final String ORDER_UPDATE_ESTIMATE = "Order_Update_estimate";
    public static final String ORDER_UPDATE_USERROLE = "Order_Update_userrole";
    public static final String ORDER_UPDATE_TYPE = "Order_Update_type";
    public static final String ORDER_UPDATE_PIC = "Order_Update_pic";


    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

        int repairId = request.getInt(ORDER_UPDATE_REPAIRID);
        String Person = request.getString(ORDER_UPDATE_REPAIRPERSON);
        String Tel = request.getString(ORDER_UPDATE_REREPAIRTEL);
        // Type (capital T) is the repair type, sent as repairtype. The lowercase type read below
        // is a different value.
        int Type = request.getInt(ORDER_UPDATE_REPAIRTYPE);
        String Address = request.getString(ORDER_UPDATE_REPAIRADDRESS);
        String Reason = request.getString(ORDER_UPDATE_REPAIRREASON);
        String mark = request.getString(ORDER_UPDATE_REMARK);
        String Userid = request.getString(ORDER_UPDATE_USERID);
        String Cellid = request.getString(ORDER_UPDATE_CELLID);
        String satisfaction = request.getString(ORDER_UPDATE_SATISFACTION);
        String satisfactionmsg = request.getString(ORDER_UPDATE_SATISFACTIONMSG);
        String repairsnote = request.getString(ORDER_UPDATE_REPAIRNOTE);
        String repairstate = request.getString(ORDER_UPDATE_REPAIRSTATE);
        String Userrole = request.getString(ORDER_UPDATE_USERROLE);
        // This value is never sent; it only takes part in choosing which body is built below.
        int type = request.getInt(ORDER_UPDATE_TYPE);
        String estimate = request.getString(ORDER_UPDATE_ESTIMATE);
        // Comma-separated picture URLs, used only by the full body.
        String pic = request.getString(ORDER_UPDATE_PIC);

        NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);
        StringBuilder bodyParam = new StringBuilder();

        // role 1 with type 2 sends only the state fields
        if (Utils.IsRoles(Userrole, 1) && type == 2) {
            // Only repairid, repairstate, repairsnote, satisfaction and estimateTime go into data
            // here. Person, address, pictures and the other fields are left out, and this body is
            // not logged.
            bodyParam.append("{\"head\":{\"action\":\"ordermodify\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{");
            bodyParam.append("\"repairid\":\"" + repairId + "\"");
            bodyParam.append(",\"repairstate\":\"" + jsonText(repairstate) + "\"");
            bodyParam.append(",\"repairsnote\":\"" + jsonText(repairsnote) + "\"");
            bodyParam.append(",\"satisfaction\":\"" + jsonText(satisfaction) + "\"");
            bodyParam.append(",\"estimateTime\":\"" + jsonText(estimate) + "\"");
            bodyParam.append("}," + Utils.getPhoneInfo(context) + "}}");
            networkConnection.setPostText(bodyParam.toString());
        } else {
            // Every other combination of role and type sends the full set of fields.
            bodyParam.append("{\"head\":{\"action\":\"ordermodify\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{");
            bodyParam.append("\"repairid\":\"" + repairId + "\"");
            bodyParam.append(",\"repairperson\":\"" + jsonText(Person) + "\"");
            // Like repairid, the int Type is written as a quoted number string, so 3 goes out as
            // "repairtype":"3".
            bodyParam.append(",\"repairtype\":\"" + Type + "\"");
            bodyParam.append(",\"satisfaction\":\"" + jsonText(satisfaction) + "\"");
            bodyParam.append(",\"remarks\":\"" + jsonText(mark) + "\"");
            bodyParam.append(",\"repairaddress\":\"" + jsonText(Address) + "\"");
            bodyParam.append(",\"repairreason\":\"" + jsonText(Reason) + "\"");
            bodyParam.append(",\"repairtel\":\"" + jsonText(Tel) + "\"");
            bodyParam.append(",\"cellid\":\"" + jsonText(Cellid) + "\"");
            bodyParam.append(",\"userid\":\"" + jsonText(Userid) + "\"");
            bodyParam.append(",\"satisfactionmsg\":\"" + jsonText(satisfactionmsg) + "\"");
            bodyParam.append(",\"repairstate\":\"" + jsonText(repairstate) + "\"");
            bodyParam.append(",\"repairsnote\":\"" + jsonText(repairsnote) + "\"");
            bodyParam.append(",\"estimateTime\":\"" + jsonText(estimate) + "\"");
            // Appends the picture members after estimateTime. generatorJsonStr supplies its own
            // leading comma, or nothing when pic is null or empty.
            bodyParam.append(generatorJsonStr(pic));
            bodyParam.append("}," + Utils.getPhoneInfo(context) + "}}");
            networkConnection.setPostText(bodyParam.toString());
            Log.v(TAG,bodyParam.toString());
        }
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        String body = result.body;
        Log.v(TAG,"body----->" + body);
        Bundle bundle = new Bundle();
        try {
            // If the reply is not valid JSON, the exception is only printed and an empty bundle is
            // returned. A reply without a head also returns an empty bundle.
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("head")) {
                String msg_head = jsonObject.getString("head");

                Gson converter = new Gson();
                MsgHeadData msgHeadData = converter.fromJson(msg_head, MsgHeadData.class);
                int resultCode = msgHeadData.getResultcode();
                // Code 0 adds no payload, so for a successful update the caller receives only the
                // code.
                if (resultCode != 0) {
                    //错误信息
                    String errorMsg = msgHeadData.getErrormsg();
                    bundle.putString("response_error_message", errorMsg);
                }
                // The caller reads the outcome of the update from this key.
                bundle.putInt("bundle_extra_repair_update", resultCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Turns a comma-separated URL string into JSON members keyed by position. For a.jpg,b.jpg it
     * returns ,"repairPicture1":"a.jpg","repairPicture2":"b.jpg". The first piece gets
     * repairPicture1, the second gets repairPicture2, and a comma follows every piece except the
     * last.
     */
    private String generatorJsonStr(String urlStrs) {
        if(urlStrs==null || "".equals(urlStrs)){
            return "";
        }

        // String.split drops trailing empty pieces, so a.jpg, yields a single element and no
        // trailing comma.
        String[] urls = urlStrs.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(",");
        String urlIndex = "";
        for (int i = 0; i < urls.length; i++) {
            // An empty piece, as in ,b.jpg, is skipped but still uses up its position. In that
            // case b.jpg is piece 1 and gets repairPicture2.
            if (!TextUtils.isEmpty(urls[i])) {
                switch (i) {
                    case 0:
                        urlIndex = "repairPicture1";
                        break;
                    case 1:
                        urlIndex = "repairPicture2";
                        break;
                    case 2:
                        urlIndex = "";
                        break;
                    case 3:
                        urlIndex = "";
                        break;
                }
                // Each URL goes through jsonText before being written between quotes.
                stringBuffer.append("\"").append(urlIndex).append("\":\"").append(jsonText(urls[i])).append("\"")
                        .append(urls.length - 1 == i ? "" : ",");
            }
        }
        return stringBuffer.length() == 0 ? "" : stringBuffer.toString();
    }

    /**
     * Escapes a value for the quotes the caller writes. quote escapes and wraps the value, and the
     * wrapping quotes are cut off. A null value becomes the text null.
     */
    private static String jsonText(String value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

}

/*
 * Submits a repair order through the ordermodify action and reports the server's result code.
 * execute reads every order field from the Request by the key constants and writes them into a
 * hand-built JSON body. When a comma-separated urls value is given, it also adds url1 to url4
 * members from generatorJsonStr. Free-text fields pass through escapeJson so that quotes or
 * backslashes inside them cannot end a JSON string early. The reply's head alone is parsed, and
 * the returned Bundle carries the code and, on failure, the server's error message.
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

public class LaunchRepairOperation implements RequestService.Operation{
    
    private static final String TAG=LaunchRepairOperation.class.getSimpleName();
    
    /**
     * Request extra keys for each order field; execute reads all eleven of them, taking the repair
     * type as an int and the rest as strings.
     */
    public static final String LAUNCH_REPAIROPERATION_REPAIRPERSON ="Launch_RepairOperation_repairperson";
    public static final String LAUNCH_REPAIROPERATION_REREPAIRTEL ="Launch_RepairOperation_rerepairtel";
    public static final String LAUNCH_REPAIROPERATION_REPAIRTYPE ="Launch_RepairOperation_repairtype";
    public static final String LAUNCH_REPAIROPERATION_REPAIRADDRESS ="Launch_RepairOperation_repairaddress";
    public static final String LAUNCH_REPAIROPERATION_REPAIRREASON ="Launch_RepairOperation_repairreason";
    public static final String LAUNCH_REPAIROPERATION_USERID ="Launch_RepairOperation_userid";
    public static final String LAUNCH_REPAIROPERATION_REPAIRSTATUS ="Launch_RepairOperation_repairstatus";
    public static final String LAUNCH_REPAIROPERATION_CELLID ="Launch_RepairOperation_cellid";
    public static final String LAUNCH_REPAIROPERATION_URLS ="Launch_RepairOperation_urls";
    public static final String LAUNCH_REPAIROPERATION_EQUIPMENTID = "Launch_RepairOperation_equipmentid";
    public static final String LAUNCH_REPAIROPERATION_MARK = "Launch_RepairOperation_mark";
    
    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        String userid=request.getString(LAUNCH_REPAIROPERATION_USERID);
        String Person=request.getString(LAUNCH_REPAIROPERATION_REPAIRPERSON);
        String Tel=request.getString(LAUNCH_REPAIROPERATION_REREPAIRTEL);
        // Read as an int but written between quotes below, so a type of 3 reaches the server as
        // the JSON string "3".
        int Type=request.getInt(LAUNCH_REPAIROPERATION_REPAIRTYPE);
        String Address=request.getString(LAUNCH_REPAIROPERATION_REPAIRADDRESS);
        String Reason=request.getString(LAUNCH_REPAIROPERATION_REPAIRREASON);
        String mark=request.getString(LAUNCH_REPAIROPERATION_MARK);
        request.getString(LAUNCH_REPAIROPERATION_USERID);
        
        String Cellid=request.getString(LAUNCH_REPAIROPERATION_CELLID);
        String urls = request.getString(LAUNCH_REPAIROPERATION_URLS);
        String equipmentid = request.getString(LAUNCH_REPAIROPERATION_EQUIPMENTID);
        String repairStatus = request.getString(LAUNCH_REPAIROPERATION_REPAIRSTATUS);
        String url = WSConfig.ROOT_URL;
        NetworkConnection connection = new NetworkConnection(context, url);
        StringBuilder builder = null;
        // TextUtils.isEmpty is true for both null and the empty string, so a null or empty urls
        // value takes the else branch, which sends no url members.
        if(!"".equals(urls) && !TextUtils.isEmpty(urls)){
            builder = new StringBuilder();
            builder.append("{\"head\":{\"action\":\"ordermodify\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},");
            // The data object opens here and closes after its last field; the two branches differ
            // only in what follows repairStatus.
            builder.append("\"body\":{\"data\":{");
            builder.append("\"repairperson\":\"");
            builder.append(escapeJson(Person));
            builder.append("\",\"repairtype\":\"");
            builder.append(Type);
            builder.append("\",\"remarks\":\"");
            builder.append(escapeJson(mark));
            builder.append("\",\"repairaddress\":\"");
            builder.append(escapeJson(Address));
            builder.append("\",\"repairreason\":\"");
            builder.append(escapeJson(Reason));
            builder.append("\",\"repairtel\":\"");
            builder.append(escapeJson(Tel));
            builder.append("\",\"userid\":\"");
            // Only the free-text fields go through escapeJson; userid, cellid, equipmentId and
            // repairStatus are written as given.
            builder.append(userid);
            builder.append("\",\"cellid\":\"");
            builder.append(Cellid);
            builder.append("\",\"equipmentId\":\"");
            builder.append(equipmentid);
            builder.append("\",\"repairStatus\":\"");
            builder.append(repairStatus);
            // This closes the repairStatus value and adds the comma that leads into the url
            // members; generatorJsonStr returns those members without braces.
            builder.append("\",");
            builder.append(generatorJsonStr(urls));
            // Closes data; the phone info text then follows as further members of body, before
            // body and the whole envelope are closed.
            builder.append("},");
            builder.append(Utils.getPhoneInfo(context));
            builder.append("}}");
            connection.setPostText(builder.toString());
            Log.v(TAG, builder.toString());
        }else{
            builder = new StringBuilder();
            builder.append("{\"head\":{\"action\":\"ordermodify\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},");
            builder.append("\"body\":{\"data\":{");
            builder.append("\"repairperson\":\"");
            builder.append(escapeJson(Person));
            builder.append("\",\"repairtype\":\"");
            builder.append(Type);
            builder.append("\",\"remarks\":\"");
            builder.append(escapeJson(mark));
            builder.append("\",\"repairaddress\":\"");
            builder.append(escapeJson(Address));
            builder.append("\",\"repairreason\":\"");
            builder.append(escapeJson(Reason));
            builder.append("\",\"repairtel\":\"");
            builder.append(escapeJson(Tel));
            builder.append("\",\"userid\":\"");
            builder.append(userid);
            builder.append("\",\"cellid\":\"");
            builder.append(Cellid);
            builder.append("\",\"equipmentId\":\"");
            builder.append(equipmentid);
            builder.append("\",\"repairStatus\":\"");
            builder.append(repairStatus);
            // With no url members, the quote and brace here close repairStatus and the data object
            // together.
            builder.append("\"},");
            builder.append(Utils.getPhoneInfo(context));
            builder.append("}}");
            connection.setPostText(builder.toString());
            Log.v(TAG, builder.toString());
        }
        
        NetworkConnection.ConnectionResult result = connection.execute();
        String body = result.body;
        
        Log.v(TAG, "body------------>" + body);
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(body);
            // Only the head is read: a successful order returns just the code, with no body data.
            if(jsonObject.has("head")){
                String head = jsonObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData data = gson.fromJson(head, MsgHeadData.class);
                int code = data.getResultcode();
                if (code != 0) {
                    String errmessage = data.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                // The code is put whether or not it is zero; a reply without head, or one that
                // throws JSONException, leaves the Bundle empty.
                bundle.putInt("bundle_extra_lauunch_repair", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }
    
    // Escapes user text for use inside a JSON string literal; null stays "null" as before.
    private static String escapeJson(String value){
        // A null field becomes the bare text null, and the builder's own quotes around it make it
        // the JSON string "null".
        if(value == null) return "null";
        // JSONObject.quote escapes the text and wraps it in double quotes; for the input a"b it
        // returns "a\"b" including the outer quotes.
        String quoted = JSONObject.quote(value);
        // Dropping the first and last character removes those wrapping quotes, leaving a\"b,
        // because the builder writes its own quotes around each value.
        return quoted.substring(1, quoted.length() - 1);
    }
    
    private String generatorJsonStr(String urlStrs){
        // A null list produces no url members.
        if(urlStrs == null) return "";
        // String.split drops trailing empty strings, so "a,b," gives two entries, while an empty
        // entry in the middle keeps its place in the array.
        String[] urls = urlStrs.split(",");
        String urlIndex = "";
        StringBuffer buffer = new StringBuffer();
        // Each key comes from the entry's position in the array, not from a count of non-empty
        // entries: ",b" produces only "url2":"b".
        for(int i=0;i<urls.length;i++){
            if(!TextUtils.isEmpty(urls[i])){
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
                // Every pair except the one at the last array index is followed by a comma; for
                // "a,b" this builds "url1":"a","url2":"b".
                buffer.append("\""+urlIndex+"\":\""+urls[i]+"\""+(urls.length-1 == i ? "":","));
            }
        }
        // An input whose entries are all empty yields the empty string.
        if(buffer.length() == 0) return "";
        return buffer.toString();
    }

}

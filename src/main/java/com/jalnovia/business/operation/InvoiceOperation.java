/*
 * Requests the invoice item options from the service root and returns them in a Bundle. execute
 * posts a fixed JSON envelope whose head names the obtainInvItem action and whose body holds only
 * the phone info text, then decodes the reply's head with Gson. On result code 0 the body's list
 * array becomes a parcelable list; otherwise the server's error message is stored. The result
 * Bundle is also assigned to the static bundle field, so each call replaces what the previous call
 * left there.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.data.model.InvoiceOptionsData;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceOperation implements RequestService.Operation {
    /**
     * Gets a new Bundle before parsing in each execute, and that same instance is the one
     * returned, so it reflects only the most recent call.
     */
    public static Bundle bundle;
    private static final String TAG = InvoiceOperation.class.getName();
    public static final String INVOICE_OPERATION_OPTIONSID = "user_score_operation_userid";

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        String url=WSConfig.ROOT_URL;
        NetworkConnection connection = new NetworkConnection(context, url);
        StringBuilder builder = new StringBuilder();
        builder.append("{\"head\":{\"action\":\"obtainInvItem\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},");
        builder.append("\"body\":{");
        // The phone info text sits directly inside body with no braces of its own around it, so it
        // has to be JSON member text for the request to parse.
        builder.append(Utils.getPhoneInfo(context));
        builder.append("}}");
        connection.setPostText(builder.toString());
        Log.v(TAG, builder.toString());
        NetworkConnection.ConnectionResult result = connection.execute();
        String body = result.body;
        
        Log.v(TAG, "body------------------------>" + body.toString());
        bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A reply with no head member leaves the Bundle empty, without even a result code key.
            if(jsonObject.has("head")){
                String head = jsonObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData data = gson.fromJson(head, MsgHeadData.class);
                // Zero means success and leads to reading the list; any other value goes to the
                // error branch.
                int code = data.getResultcode();
                
                if (code == 0) {
                    String resultbody = jsonObject.getString("body");
                    
                    JSONObject bodyObject = new JSONObject(resultbody);
                    
                    // getString returns the array's JSON text, which Gson then parses again
                    // through a TypeToken, because a class literal cannot carry the List's element
                    // type.
                    String resultlist = bodyObject.getString("list");
                    
                    List<InvoiceOptionsData> invoicedatas = new ArrayList<InvoiceOptionsData>();
                    
                    Type listType = new TypeToken<List<InvoiceOptionsData>>() {
                    }.getType();
                    invoicedatas =  gson.fromJson(resultlist, listType);
                    
                    
                    // putParcelableArrayList needs an ArrayList, hence the cast of the List that
                    // Gson returns.
                    bundle.putParcelableArrayList("response_invoice_options_data", (ArrayList)invoicedatas);
                } else {
                    String errmessage = data.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                // The code is put in both branches, so a caller can read response_invoice_options
                // first and then look for either the data key or the error key.
                bundle.putInt("response_invoice_options", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

}

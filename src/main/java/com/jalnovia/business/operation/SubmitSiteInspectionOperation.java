/*
 * Submits a patrol record with an address, a user id, a cell id and optional image urls, then
 * returns the service's result code. execute builds the patrolcommite JSON by hand and uses
 * generatorJsonStr to expand a comma-separated url string into numbered members of data. Only the
 * head of the reply is read.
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

public class SubmitSiteInspectionOperation implements RequestService.Operation {

    /**
     * Request extra keys; the URLS value holds the url list joined with commas.
     */
    public static final String SUBMITSITEINSPECTIONOPERATION_ADDRESS = "submitsiteinspectionoperation_address";
    public static final String SUBMITSITEINSPECTIONOPERATION_U_ID = "submitsiteinspectionoperation_u_id";
    public static final String SUBMITSITEINSPECTIONOPERATION_URLS = "submitsiteinspectionoperation_urls";
    public static final String SUBMITSITEINSPECTIONOPERATION_CELL_ID = "submitsiteinspectionoperation_cell_id";

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        String address = request.getString(SUBMITSITEINSPECTIONOPERATION_ADDRESS);
        String u_id = request.getString(SUBMITSITEINSPECTIONOPERATION_U_ID);
        String urls = request.getString(SUBMITSITEINSPECTIONOPERATION_URLS);
        String cell_id = request.getString(SUBMITSITEINSPECTIONOPERATION_CELL_ID);
        NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
        
        // When urls are present, the generated url members follow cellid after a comma; otherwise
        // data ends at cellid.
        if(urls!=null && !"".equals(urls)){
              connection.setPostText("{\"head\":{\"action\":\"patrolcommite\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"address\":"
  				  + "\""+address+"\""+",\"userid\":"+"\""+u_id+"\""+",\"cellid\":"+"\""+cell_id+"\","
  				  + generatorJsonStr(urls)+"},"+Utils.getPhoneInfo(context)+"}}");
        }else{
              connection.setPostText("{\"head\":{\"action\":\"patrolcommite\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"address\":"
            		  + "\""+address+"\""+",\"userid\":"+"\""+u_id+"\""+",\"cellid\":"+"\""+cell_id+"\""+"},"
            		  + Utils.getPhoneInfo(context)+"}}");
        }
        NetworkConnection.ConnectionResult resul = connection.execute();
        String body = resul.body;
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject.has("head")) {
                String head = jsonObject.getString("head");
                Gson gson = new Gson();
                MsgHeadData data = gson.fromJson(head,
                        MsgHeadData.class);
                int code = data.getResultcode();
                // The result code is put under bundle_extra_login. A reply without a head, or with
                // invalid JSON, gives back an empty bundle.
                bundle.putInt("bundle_extra_login", code);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /** Builds the "url1".."url4" JSON members from a comma-separated list of urls. */
    private String generatorJsonStr(String urlStrs) {
        // Entries get their keys by position in the split array, so ",b" gives "url2":"b". A fifth
        // or later entry keeps the key left by the previous iteration, which is url4.
        if (urlStrs != null) {
            String[] urls = urlStrs.split(",");
            StringBuffer buffer = new StringBuffer();
            String urlIndex = "";
            for (int i = 0; i < urls.length; i++) {
                if (!TextUtils.isEmpty(urls[i])) {
                	
                	switch(i)
                	{
                	case 0:
                		urlIndex="url1";
                		break;
                	case 1:
                		urlIndex="url2";
                		break;
                	case 2:
                		urlIndex="url3";
                		break;
                	case 3:
                		urlIndex="url4";
                		break;
                	default:
                		break;
                	}

                    // A comma follows every entry except the one at the last array index.
                    // String.split drops trailing empty strings, so "a,b," also yields
                    // "url1":"a","url2":"b".
                    buffer.append("\"" + urlIndex + "\":\"" + urls[i] + "\"" + ((urls.length-1)==i ? "" : ","));
                }
            }
            return buffer.length() == 0 ? "" : buffer.toString();
        }
        return "";
    }
}

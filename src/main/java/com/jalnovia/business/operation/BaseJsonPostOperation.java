/*
 * Base DataDroid operation that posts a caller-supplied JSON string to the URL chosen by the
 * request type and parses the reply. Subclasses override parserResp to map the reply into another
 * response type while reusing the connection, headers and logging.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.response.BaseResponse;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import java.util.HashMap;

public class BaseJsonPostOperation implements RequestService.Operation
{
    
    /**
     * Uses the runtime class name, so log lines from subclasses carry their own name.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException
    {
        
        NetworkConnection networkConnection = new NetworkConnection(context,WSConfig.getReqUrl(request.getRequestType())
                );
        
        // The whole request body comes prebuilt from the Request under the key json.
        String jsonReq = request.getString("json");
        
        HashMap<String, String> headList = new HashMap<String, String>();
        headList.put("Connection", "Keep-Alive");
        headList.put("Charset", "utf-8");
        headList.put("Content-Type", "application/json;charset=UTF-8");
        networkConnection.setHeaderList(headList);
        
        Log.v(TAG, "jsonReq------->" + jsonReq);
        networkConnection.setPostText(jsonReq);
        
        Bundle bundle = null;
        NetworkConnection.ConnectionResult result = networkConnection.execute();
        // When execute gives no result, the method returns null instead of an empty Bundle.
        if(result!=null){
            String body = result.body;
            Log.d(TAG, "responsebody:=" + body);
    
           bundle = parserResp(body);
        }
        return bundle;
    }

    public Bundle parserResp(String jsonString)
    {
        
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        BaseResponse data = gson.fromJson(jsonString, BaseResponse.class);
        // Callers read the parsed response from the data key.
        bundle.putSerializable("data", data);
        return bundle;
    }

}

/*
 * Sends an address create-or-update request with the "updateotoaddress" action and reports only
 * the outcome. execute reads ten string parameters, builds the head/body envelope, posts it to
 * WSConfig.ROOT_URL, and decodes the reply head. On a result code of 0 nothing but the code goes
 * into the Bundle. Any other code also adds the server's error message. escapeJson is applied to
 * the three free-text fields before they are placed between quotes.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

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

public class NewOrderAddrOperation implements RequestService.Operation {
	
	/**
	 * Request parameter keys; execute reads each back with getString, so every value, including
	 * flags such as isUsed and optType, must be stored as a string.
	 */
	public static final String NEW_ADDR_OPTTYPE = "new_addr_optType";
	public static final String NEW_ADDR_ID = "new_addr_id";
	public static final String NEW_ADDR_USERID = "new_addr_userId";
	public static final String NEW_ADDR_RECEIVERNAME = "new_addr_receiverName";
	public static final String NEW_ADDR_PROVINCECODE = "new_addr_provinceCode";
	public static final String NEW_ADDR_CITYCODE = "new_addr_cityCode";
	public static final String NEW_ADDR_REGIONCODE = "new_addr_regionCode";
	public static final String NEW_ADDR_RECEIVERSTREET = "new_addr_receiverStreet";
	public static final String NEW_ADDR_RECEIVERPHONE = "new_addr_receiverPhone";
	public static final String NEW_ADDR_ISUSED = "new_addr_isUsed";
	
	public static Bundle bundle = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
	    
		String optType = request.getString(NEW_ADDR_OPTTYPE);
		String id = request.getString(NEW_ADDR_ID);
		String userId = request.getString(NEW_ADDR_USERID);
		String receiverName = request.getString(NEW_ADDR_RECEIVERNAME);
		String provinceCode = request.getString(NEW_ADDR_PROVINCECODE);
		String cityCode = request.getString(NEW_ADDR_CITYCODE);
		String regionCode = request.getString(NEW_ADDR_REGIONCODE);
		String receiverStreet = request.getString(NEW_ADDR_RECEIVERSTREET);
		String receiverPhone = request.getString(NEW_ADDR_RECEIVERPHONE);
		String isUsed = request.getString(NEW_ADDR_ISUSED);
		
		
		String url = WSConfig.ROOT_URL;
		NetworkConnection networkConnection = new NetworkConnection(context,
				url);
		
		StringBuilder postText = new StringBuilder();
		// Only receiverName, receiverStreet and receiverPhone pass through escapeJson, so a name
		// such as Ann "A" goes out as Ann \"A\" and keeps the envelope valid. Ids, codes, optType
		// and isUsed are inserted as given. A null free-text value comes back null from escapeJson
		// and StringBuilder appends it as the letters null, giving "receiverName":"null".
		postText.append("{\"head\":{\"action\":\"")
				.append("updateotoaddress")
				.append("\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":")
				.append("{\"data\":{\"optType\":\"")
				.append(optType)
				.append("\",\"id\":\"")
				.append(id).append("\",\"userId\":\"")
				.append(userId).append("\",\"receiverName\":\"")
				.append(escapeJson(receiverName)).append("\",\"provinceCode\":\"")
				.append(provinceCode).append("\",\"cityCode\":\"")
				.append(cityCode).append("\",\"regionCode\":\"")
				.append(regionCode).append("\",\"receiverStreet\":\"")
				.append(escapeJson(receiverStreet)).append("\",\"receiverPhone\":\"")
				.append(escapeJson(receiverPhone)).append("\",\"isUsed\":\"")
				.append(isUsed).append("\"},")
				.append(Utils.getPhoneInfo(context)).append("}}");
		networkConnection.setPostText(postText.toString());
		
		NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
		String jsondata = connectionResult.body;
		
		// A reply without a head, or a JSONException, leaves this bundle empty.
		bundle = new Bundle();
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(jsondata);
			if(jsonobj.has("head")){
				String headdata = jsonobj.getString("head");
				Gson gson = new Gson();
				MsgHeadData data = gson.fromJson(headdata, MsgHeadData.class);
				int resultcode = data.getResultcode();
				// Success adds nothing beyond the result code stored below.
				if(resultcode == 0){
				}else{
					String errmessage = data.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// Callers read the outcome only from this key, plus the error message on a
				// non-zero code.
				bundle.putInt("bundle_extra_updateotoaddress", resultcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bundle;
	}

	// Escapes user text for use inside a JSON string literal; null is passed through unchanged.
	private static String escapeJson(String value) {
		if (value == null) {
			return null;
		}
		// JSONObject.quote returns the text wrapped in double quotes with special characters
		// escaped. Dropping the first and last characters leaves only the escaped content, so a"b
		// becomes "a\"b" and then a\"b.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

}

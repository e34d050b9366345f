/*
 * Asks the server for the roles of a user in a cell, then keeps the roles text from the reply. On
 * result code 0, the body's "data" object is decoded into RoleResultData and only its roles field
 * is stored, under "role". On any other code, the head's error message is stored. The result code
 * is stored whenever the reply has a head. The Bundle sits in a public static field that each call
 * replaces.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.RoleResultData;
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

public class RolesOperation implements RequestService.Operation {

	public static final String ROLES_OPERATION_USERID = "roles_operation_userid";
	public static final String ROLES_OPERATION_HANDLER = "roles_operation_handler";
	public static final String ROLES_OPERATION_CELLID = "roles_operation_cellid";
	public static Bundle bundle;
	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		String userid = request.getString(ROLES_OPERATION_USERID);
		String cellid = request.getString(ROLES_OPERATION_CELLID);
		
		NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
		// The userid and cellid pass through String.valueOf and JSONObject.quote, so null is sent
		// as the text "null" and quotes are escaped. The phone info is appended after the data
		// object.
		connection.setPostText(
				"{"+ "\"head\":"+ "{"+ "\"action\":\"getroles\","+ "\"resultCode\":\"0\","+ "\"errorMsg\":\"OK!\""+ "},"+ "\"body\":"
				+ "{"+ "\"data\":"+ "{"+ "\"userid\":" + JSONObject.quote(String.valueOf(userid)) + "," + "\"cellid\":" + JSONObject.quote(String.valueOf(cellid))
				+ "},"+Utils.getPhoneInfo(context)+""
				+ "}"+ "}");
		// Network failures propagate through the declared exceptions; the catch below handles only
		// JSONException.
		NetworkConnection.ConnectionResult result = connection.execute();
		String body = result.body;
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(body);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData data = gson.fromJson(head, MsgHeadData.class);
				int code = data.getResultcode();
				if (code == 0) {
					String resultbody = jsonObject.getString("body");
					JSONObject bodyObject = new JSONObject(resultbody);
					// A missing "data" key throws JSONException and skips the putInt, so no result
					// code is stored.
					String resultdata = bodyObject.getString("data");
					Gson datagson = new Gson();
					RoleResultData roleresultdata = datagson.fromJson(resultdata, RoleResultData.class);
					// Only the roles string is kept; the other fields of RoleResultData are not
					// carried into the Bundle.
					bundle.putString("role", roleresultdata.roles);
				} else {
					String errmessage = data.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				
				bundle.putInt("bundle_extra_getroles", code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

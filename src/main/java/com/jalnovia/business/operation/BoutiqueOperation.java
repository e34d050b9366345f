/*
 * Fetches a featured app list as a DataDroid operation. It builds a query URL from the request's
 * type and the device's user id, community id, login phone number, IMEI and source type, then
 * issues it with no post body. A reply whose Result is the string 0 has its applist parsed into
 * BoutiqueListInfo records, stored under a key chosen by the type.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.data.model.BoutiqueListInfo;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoutiqueOperation implements RequestService.Operation {
	public static final String BOUTIQUELIST_OPERATION_TYPE = "boutique_operation_type";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		String type = request.getString(BoutiqueOperation.BOUTIQUELIST_OPERATION_TYPE);
		// userId here comes from Utils.getUniqueID, not from the Request; only type comes from the
		// caller.
		String userid = Utils.getUniqueID(context);
		String cellid = Utils.getCurrentCommunityID(context);
        String tel = Utils.GetLoginData(context).teleno;
		StringBuilder postTextBuilder = new StringBuilder();
		postTextBuilder.append(WSConfig.BoutiqueListURL).append("listquery").append("&");
		postTextBuilder.append("platform=").append("android").append("&");
		postTextBuilder.append("type=").append(type).append("&");
		postTextBuilder.append("userId=").append(userid).append("&");
		postTextBuilder.append("cellId=").append(cellid).append("&");
		postTextBuilder.append("tel=").append(tel).append("&");
		// The IMEI and Utils.phoneType are concatenated into a single imei value with no
		// separator.
		postTextBuilder.append("imei=").append(Utils.getIMEI(context)).append(Utils.phoneType).append("&");
		postTextBuilder.append("fromType=").append(Utils.fromType);
		String req = postTextBuilder.toString();
		Log.e("szc", req);
		NetworkConnection networkConnection = new NetworkConnection(context,
				req);
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String body = result.body;
		Log.e("szc", "boutique_result:" + body);
		Bundle bundle = new Bundle();
		try {
			JSONObject json = new JSONObject(body);
			if (json.has("Result")) {
				Gson gson = new Gson();
				Log.e("Result", json.getString("Result"));
				// Result is compared as a string, so only the exact text 0 counts as success.
				if (json.getString("Result").equals("0")) {
					String body_str = json.getString("applist");
					Log.e("resultlist", body_str);
					List<BoutiqueListInfo> list = gson.fromJson(body_str,new TypeToken<List<BoutiqueListInfo>>() {}.getType());
					// Example: type ad stores the list under boutiqueinfotop, and any other type
					// uses boutiqueinfo.
					if (type.equals("ad")) {
						bundle.putParcelableArrayList("boutiqueinfotop", (ArrayList<BoutiqueListInfo>) list);
					} else {
						bundle.putParcelableArrayList("boutiqueinfo", (ArrayList<BoutiqueListInfo>) list);
					}

				}
				// This key is put whenever Result exists, including non-zero results, where it is
				// the only entry. Without Result the Bundle is empty.
				bundle.putString("boutiquetype",type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

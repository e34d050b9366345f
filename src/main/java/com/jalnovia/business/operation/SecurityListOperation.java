/*
 * Fetches the security check items for one cell. execute reads the cell id from the Request, wraps
 * it in a JSON envelope with the action getsecurity and the phone info, and posts it. It then
 * reads the reply head into MsgHeadData. A result code of 0 turns body.list into
 * SecurityResultData parcelables, and any other code stores the error message. The Bundle is also
 * published through a static field that each call overwrites.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.SecurityResultData;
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

/**
 * 根据城管单位编码获取安保检测项列表
 * 
 */

public class SecurityListOperation implements RequestService.Operation {
	private static final String TAG = "OrderListOperation/";

	/**
	 * Points at the Bundle of the latest execute. It is only reassigned after the network call
	 * returns, so the earlier value remains visible while a call is waiting.
	 */
	public static Bundle bundle;
	// /请求参数

	/** cell id */
	public static final String SECURITY_LIST_OPERATION_CELLID = "security_list_operation_cellid";

	@Override
	public Bundle execute(Context context, final Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		// The cell id is the only request parameter. It is copied into the envelope as written,
		// between quotes.
		String cellid = request.getString(SECURITY_LIST_OPERATION_CELLID);

		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);
		StringBuilder sb = new StringBuilder();
		// With cellid c9 this produces
		// {"head":{"action":"getsecurity","resultCode":"0","errorMsg":"OK!"},"body":{"data":{"cellid":"c9"},PHONE}},
		// where the phone info follows as extra body members.
		sb.append(
				"{\"head\":{\"action\":\"getsecurity\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"cellid\":\"")
				.append(cellid).append("\"},");
		sb.append(Utils.getPhoneInfo(context)).append("}}");
		networkConnection.setPostText(sb.toString());
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String resultString = result.body;
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(resultString);
			// If the reply has no head member, the Bundle is returned empty with no result code.
			if(jsonObject.has("head")){
				String head = jsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData msgHeadData = gson.fromJson(head, MsgHeadData.class);
				int resultcode = msgHeadData.getResultcode();
				if (resultcode == 0) {// 返回成功
					// 获取安保信息
					String body = jsonObject.getString("body");
					JSONObject jsonBody = new JSONObject(body);
					String result_list = jsonBody.getString("list");
					Gson gson2 = new Gson();
					List<SecurityResultData> retList  = gson2.fromJson(result_list, new TypeToken<List<SecurityResultData>>(){}.getType());
					// This cast works because Gson produces an ArrayList when asked for a List.
					bundle.putParcelableArrayList("response_security_list", (ArrayList<? extends Parcelable>)retList);
				} else {
					String errormsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errormsg);
				}
				// Always written once a head exists. 0 means response_security_list is filled;
				// anything else means response_error_message is filled.
				bundle.putInt("bundle_extra_security_list", resultcode);
			} 
		} catch (JSONException e) {
			// Any JSON failure, such as a missing body or list, is printed and swallowed, and the
			// partial Bundle is returned.
			e.printStackTrace();
		}
		return bundle;
	}

}

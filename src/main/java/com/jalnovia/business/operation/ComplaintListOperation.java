/*
 * Queries a page of complaint records. execute takes a phone number, page number and community id
 * from the Request, posts a complaintQuery envelope to WSConfig.ROOT_URL, and maps the reply into
 * a Bundle that is also kept in the static field bundle. If the head's resultCode is 0, body.list
 * is deserialized into ComplaintListResultData and stored as a Serializable; other codes store the
 * head's error message.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.data.model.ComplaintListResultData;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉建议
 * 
 */
public class ComplaintListOperation implements RequestService.Operation {

	private static final String TAG = ComplaintsOperation.class
			.getSimpleName();
	/**
	 * These are the Request extra keys a caller sets before the operation runs. Their values are
	 * copied into the JSON between literal quotes, without any escaping.
	 */
	public static final String ORDERLISTOPERATION_TELNO = "orderlistoperation_telno";
	public static final String ORDERLISTOPERATION_PAGENUM = "orderlistoperation_pagenum";
	public static final String ORDERLISTOPERATION_CELLID= "orderlistoperation_cellid";

	public static Bundle bundle;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {

		String telno = request.getString(ORDERLISTOPERATION_TELNO);
		String pagenum = request.getString(ORDERLISTOPERATION_PAGENUM);
		String cellid=request.getString(ORDERLISTOPERATION_CELLID);

		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);
		// StringBuilder appends a null extra as the text null inside the quotes, so the server
		// receives the string "null" rather than a missing field.
		String jsonStr = 
				new StringBuilder("{\"head\":{\"action\":\"complaintQuery")
				.append("\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"telNo\":\"").append(telno)
				.append("\",\"pageNum\":\"").append(pagenum)
				.append("\",\"cellId\":\"").append(cellid)
				.append("\"},").append(Utils.getPhoneInfo(context))
				.append("}}").toString();

		networkConnection.setPostText(jsonStr);

		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String response = result.body;

		 Log.v(TAG, response);

		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Gson gson = new Gson();

				MsgHeadData headData = gson.fromJson(head, MsgHeadData.class);
				int resultCode = headData.getResultcode();
				if (resultCode == 0) {
					String resultbody = jsonObject.getString("body");
					JSONObject jsonObject2 = new JSONObject(resultbody);
					String resultlist = jsonObject2.getString("list");
					gson = new Gson();
					List<ComplaintListResultData> retList = new ArrayList<ComplaintListResultData>();
					// The TypeToken keeps the generic element type so Gson can build typed
					// ComplaintListResultData objects. The ArrayList created above is simply
					// replaced by this result.
					retList = gson.fromJson(resultlist,
							new TypeToken<List<ComplaintListResultData>>() {
							}.getType());
					// The cast to Serializable holds because Gson produces an ArrayList for List
					// targets, and ArrayList is Serializable.
					bundle.putSerializable("response_complaint_list", (Serializable)retList);
				} else {
					String errmessage = headData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// This is reached only after either branch finishes. Callers read
				// bundle_extra_Complaint_list first to decide between response_complaint_list and
				// response_error_message.
				bundle.putInt("bundle_extra_Complaint_list", resultCode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
}

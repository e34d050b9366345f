/*
 * Submits one meter reading for a task and house to the MC1 endpoint and turns the reply into a
 * Bundle. execute builds the JSON request with the commit action, sends it without checking
 * connectivity, then decodes the head. A zero result code yields the decoded commit info, any
 * other code yields the server's error message, and the code is stored in both cases. A reply that
 * is not valid JSON raises DataException, while a valid reply with no head returns an empty
 * Bundle.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.business.data.model.MeterReadCommitInfo;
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

/**
 * 抄表提交
 * 
 */
public class MeterReadCommitOperation implements RequestService.Operation {

	public static final String METERREAD_COMMIT_TASKID = "meterread_commit_taskId";

	public static final String METERREAD_COMMIT_HOUSECODE = "meterread_commit_housecode";

	public static final String METERREAD_COMMIT_CURRENTRECORDDATA = "meterread_commit_currentrecorddata";

	public static final String METERREAD_COMMIT_OPTIONCODE = "meterread_commit_optioncode";


	private static final String TAG = MeterReadCommitOperation.class.getSimpleName();

	/**
	 * Escapes each value as a JSON string literal; a null extra is sent as the quoted text null.
	 */
	private static String quote(String value) {
		return JSONObject.quote(String.valueOf(value));
	}

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {

		String taskId = request.getString(METERREAD_COMMIT_TASKID);

		String housecode = request.getString(METERREAD_COMMIT_HOUSECODE);

		String currentrecorddata = request.getString(METERREAD_COMMIT_CURRENTRECORDDATA);

		String optioncode = request.getString(METERREAD_COMMIT_OPTIONCODE);


		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.MC1_URL);
		// The server receives the JSON names taskId, houseCode, currentRecordData and optionCode;
		// the constants above only name the Request extras. The phone info text follows data as
		// further members of body.
		networkConnection.setPostText("{\"head\":{\"action\":\"" + WSConfig.ACTION_METERREAD_COMMIT + "\",\"resultCode\":\"0"
				+ "\",\"errorMsg\":\"OK!" + "\"},\"body\":{\"data\":{" +

				"\"taskId\"" + ":" + quote(taskId) + "," + "\"houseCode\"" + ":" + quote(housecode) + "," + "\"currentRecordData\"" + ":" + quote(currentrecorddata) + ",\"optionCode\"" + ":" + quote(optioncode) + "},"
				+ Utils.getPhoneInfo(context) + "}}");
		Log.v(TAG,
				"{\"head\":{\"action\":\"" + WSConfig.ACTION_METERREAD_COMMIT + "\",\"resultCode\":\"0"
						+ "\",\"errorMsg\":\"OK!" + "\"},\"body\":{\"data\":{" +

						"\"taskId\"" + ":" + quote(taskId) + "," + "\"houseCode\"" + ":" + quote(housecode) + "," + "\"currentRecordData\"" + ":" + quote(currentrecorddata) + ",\"optionCode\"" + ":" + quote(optioncode) + "},"
						+ Utils.getPhoneInfo(context) + "}}");

		// The send sits outside the try, so any exception from it goes straight to the caller.
		NetworkConnection.ConnectionResult result = networkConnection.execute();

		String body = result.body;
		Log.d(TAG, body);
		Bundle bundle = new Bundle();

		Gson gson = new Gson();
		try {
			JSONObject jsonobject = new JSONObject(body);

			if (jsonobject.has("head")) {
				String resulthead = jsonobject.getString("head");

				MsgHeadData resultdata = gson.fromJson(resulthead, MsgHeadData.class);
				int resultcode = resultdata.getResultcode();
				// Result code 0 means success: body.data is decoded into one MeterReadCommitInfo
				// and stored as a Parcelable.
				if (resultcode == 0) {
					String resultbody = jsonobject.getString("body");

					JSONObject jsonresult = new JSONObject(resultbody);

					String resultinfo = jsonresult.getString("data");

					MeterReadCommitInfo info = gson.fromJson(resultinfo, MeterReadCommitInfo.class);

					bundle.putParcelable("response_get_meterread_commit_data", info);

				} else {
					// On a non-zero code, the head's error message is stored under
					// response_error_message instead of data.
					String errmessage = resultdata.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// The code is stored whenever a head exists, so callers check it before reading
				// the data key or the error key.
				bundle.putInt("response_get_meterread_commit", resultcode);

			}

		} catch (JSONException e) {

			e.printStackTrace();
			// A reply that is not valid JSON is reported as DataException instead of an empty or
			// partial Bundle.
			throw new DataException();
		}

		return bundle;

	}

}

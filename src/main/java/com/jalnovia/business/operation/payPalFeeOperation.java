/*
 * Requests a fee or payment result for an order. execute reads the order id, amount, trade type
 * and pay type from the Request. The pay type selects between two actions from WSConfig, and the
 * two request bodies are otherwise identical. On code 0, body.data is mapped onto
 * payPalFeeResultData; any other code stores the server's error message. The code goes under
 * "bundle_extra_payPalFee", and the Bundle is also kept in the static field bundle.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.config.WSConfig;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.payPalFeeResultData;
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

public class payPalFeeOperation implements RequestService.Operation {

	// 类变量声明
	public static final String PAYPALFEE_ORDERID = "payPalFee_orderId";
	/**
	 * Request keys for the order amount, trade type and pay type; the order id key above works the
	 * same way.
	 */
	public static final String PAYPALFEE_ORDERAMOUNT = "payPalFee_orderAmount";
	public static final String PAYPALFEE_TRADETYPE = "payPalFee_tradeType";
	public static final String PAYPALFEE_PAYTYPE = "payPalFee_payType";
	/**
	 * Holds the latest result; each execute call replaces it.
	 */
	public static Bundle bundle;
	
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		String orderId = request.getString(PAYPALFEE_ORDERID);
		String orderAmount = request.getString(PAYPALFEE_ORDERAMOUNT);
		String tradeType = request.getString(PAYPALFEE_TRADETYPE);
		String paytype = request.getString(PAYPALFEE_PAYTYPE);
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);
		// Only the exact text "wy" selects ACTION_WYPAYPAL; every other value, null included,
		// falls through to ACTION_GETPAYPALFEE.
		if("wy".equals(paytype)){
			// orderDescription is always sent as an empty string.
			String jsonRequest = "{\"head\":{\"action\":\""
					+ WSConfig.ACTION_WYPAYPAL
					+ "\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"orderId\":\""
					+ orderId + "\",\"orderAmount\":\"" + orderAmount
					+ "\",\"tradeType\":\""
					+ tradeType
					+ "\",\"orderDescription\":\"" 
					+ "" + "\"},"
					+ Utils.getPhoneInfo(context) + "}}";
			networkConnection.setPostText(jsonRequest);
		}else{
			String jsonRequest = "{\"head\":{\"action\":\""
					+ WSConfig.ACTION_GETPAYPALFEE
					+ "\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"orderId\":\""
					+ orderId + "\",\"orderAmount\":\"" + orderAmount
					+ "\",\"tradeType\":\""
					+ tradeType
					+ "\",\"orderDescription\":\"" 
					+ "" + "\"},"
					+ Utils.getPhoneInfo(context) + "}}";
			networkConnection.setPostText(jsonRequest);
		}
		// Sends whichever body was set above; both branches call setPostText, so one is always
		// present.
		NetworkConnection.ConnectionResult httpResult = networkConnection.execute();

		String jsonResult = httpResult.body;

		// A reply without a head leaves this bundle empty.
		bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			if (jsonObject.has("head")) {
				String bodyResult = jsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData msgHeadData = gson.fromJson(bodyResult,
						MsgHeadData.class);

				int resultcode = msgHeadData.getResultcode();

				// Code 0 maps body.data onto payPalFeeResultData under "response_payPalFee".
				if (resultcode == 0) {

					String jsonString = jsonObject.getString("body");
					JSONObject dataobject = new JSONObject(jsonString);
					String jsonData = dataobject.getString("data");
					Gson datagson = new Gson();
					payPalFeeResultData lrd = datagson.fromJson(jsonData,
							payPalFeeResultData.class);
					bundle.putParcelable("response_payPalFee", lrd);
				} else {

					// Unlike the list operations, every non-zero code stores the error message
					// here.
					String errMsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errMsg);
				}
				// Reached whenever the head was parsed and, on code 0, the data was read without
				// error.
				bundle.putInt("bundle_extra_payPalFee", resultcode);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;

	}
}

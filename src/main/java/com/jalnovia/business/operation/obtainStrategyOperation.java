/*
 * Fetches the list of strategies for a city and cell. execute posts an "obtainStrategys" request
 * and maps the reply head onto MsgHeadData. On code 0, only body.list is read and turned into
 * StrategyData items, which are stored under "response_strategy_list". Codes 1 and 3 store the
 * server's error message. Whenever a head is present and parsing completes, the code is stored
 * under "bundle_extra_obtain_strategy".
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.StrategyData;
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

/**
 * 获取攻略列表 事务操作处理
 */
public class obtainStrategyOperation implements RequestService.Operation {

	// 类变量声明
	public static final String OBTAINSTRATEGYOPERATION_CITY = "obtainStrategyOperation_city"; 
	/**
	 * Request key for the cell id; the city key above is used the same way.
	 */
	public static final String OBTAINSTRATEGYOPERATION_CELLID = "obtainStrategyOperation_cellId";
	
	private static final String TAG = "obtainStrategyOperation";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		String city = request.getString(OBTAINSTRATEGYOPERATION_CITY);
		String cellId = request.getString(OBTAINSTRATEGYOPERATION_CELLID);

		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.ROOT_URL);

		// The city and cellId values are placed verbatim between quotes in body.data.
		String jsonRequest = "{\"head\":{\"action\":\"obtainStrategys\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"city\":\""
				+ city
				+ "\",\"cellId\":\""
				+ cellId
				+ "\"},"
				+ Utils.getPhoneInfo(context) + "}}";

		networkConnection.setPostText(jsonRequest);
		Log.i(TAG, jsonRequest);

		NetworkConnection.ConnectionResult httpResult = networkConnection.execute();

		String jsonResult = httpResult.body;
		// The raw reply is logged before parsing.
		Log.i(TAG, jsonResult);
		
		Bundle bundle = new Bundle();
		try {

			JSONObject jsonObject = new JSONObject(jsonResult);

			if (jsonObject.has("head")) {

				String bodyResult = jsonObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData msgHeadData = gson.fromJson(bodyResult,
						MsgHeadData.class);

				int resultcode = msgHeadData.getResultcode();

				if (resultcode == 0) {

					String jsonString = jsonObject.getString("body");
					
					// Only the body's "list" member is used; a body without it throws
					// JSONException, and the bundle then carries no result code.
					JSONObject listobject = new JSONObject(jsonString);				
					String Listdata = listobject.getString("list");
					
					Gson gsonlist = new Gson();
					// The TypeToken keeps the element type so that Gson builds StrategyData
					// objects rather than maps.
					Type myType = new TypeToken<List<StrategyData>>() {
					}.getType();
					
					List<StrategyData> retList = gsonlist.fromJson(Listdata,myType);
					
					// The cast to ArrayList relies on Gson's default List implementation.
					bundle.putParcelableArrayList("response_strategy_list",(ArrayList<? extends Parcelable>) retList);
					
				} else if (resultcode == 1) {
					String errMsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errMsg);
				}else if (resultcode == 3) {
					String errMsg = msgHeadData.getErrormsg();
					bundle.putString("response_error_message", errMsg);
				}
				// The result code is stored last, after the branch data.
				bundle.putInt("bundle_extra_obtain_strategy", resultcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;

	}

}

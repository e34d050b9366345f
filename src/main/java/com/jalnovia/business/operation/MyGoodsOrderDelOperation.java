/*
 * Asks the web service to cancel one order for a user and reports the outcome in a Bundle. execute
 * builds the head/body JSON envelope with the "cancelotoorder" action, posts it to
 * WSConfig.ROOT_URL, and maps the reply's head result code to a success flag plus the raw code. On
 * a success code the reply body is not read.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.log.Log;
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

public class MyGoodsOrderDelOperation implements RequestService.Operation {
	private static final String TAG = MyGoodsOrderDelOperation.class.getSimpleName();
	
	public static final String MYGOODSORDERDEL_USERID = "mygoodsorderdetail_userid";	
	public static final String MYGOODSORDERDEL_ORDERID = "mygoodsorderdetail_orderid";

	public static Bundle bundle = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
	    
		String userId = request.getString(MYGOODSORDERDEL_USERID);	
		String orderId = request.getString(MYGOODSORDERDEL_ORDERID);
		
		String url = WSConfig.ROOT_URL;
		NetworkConnection networkConnection = new NetworkConnection(context,
				url);
		
		// userId and orderId go between quotes as given, and the phone-info fragment follows the
		// data object as further body members.
		StringBuilder postText = new StringBuilder();
		postText.append("{\"head\":{\"action\":\"")
				.append("cancelotoorder")
				.append("\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":")
				.append("{\"data\":{\"userId\":\"")
				.append(userId)
				.append("\",\"orderId\":\"")
				.append(orderId).append("\"},")
				.append(Utils.getPhoneInfo(context)).append("}}");
		networkConnection.setPostText(postText.toString());
		
		System.out.println("goods---------------del" +postText.toString());
		
		NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
		String jsondata = connectionResult.body;
		Log.d(TAG, jsondata);
		
		// A reply without a head, or one that raises a JSONException, leaves this new bundle
		// empty.
		bundle = new Bundle();
		Gson gson = new Gson();
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(jsondata);
			if(jsonobj.has("head")){
				String headdata = jsonobj.getString("head");
				MsgHeadData data = gson.fromJson(headdata, MsgHeadData.class);
				int resultcode = data.getResultcode();
				// The string flag mirrors the code: 0 gives "1", and any other code, for example
				// 3, gives "0" while 3 is still stored below. Unlike the other operations, no
				// error message is saved on failure.
				if(resultcode == 0){
					bundle.putString("response_my_goods_orders_del", "1");
				}else{
					bundle.putString("response_my_goods_orders_del", "0");
				}
				// The raw result code is stored under its own key next to the flag.
				bundle.putInt("bundle_extra_my_goods_orders_del", resultcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bundle;
	}

}

/*
 * Loads one order's detail for a user from the web service. execute posts an "otoorderdetail_new"
 * envelope to WSConfig.ROOT_URL. On a result code of 0 it decodes two parts of the reply body: the
 * "data" object becomes a MyGoodsOrderDetailDataData, and the "list" array becomes
 * MyGoodsOrdersDetailData items. Both go into the returned Bundle. On any other code only the
 * server's error message is kept. The result code is stored in both cases.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.MyGoodsOrderDetailDataData;
import com.jalnovia.business.data.model.MyGoodsOrdersDetailData;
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

public class MyGoodsOrderDetailOperation implements RequestService.Operation {
	private static final String TAG = MyGoodsOrderDetailOperation.class.getSimpleName();
	
	/**
	 * The order-id key's string value is "mygoodsorderdetail_dealstate", so callers must use the
	 * constant and not a literal built from its name.
	 */
	public static final String MYGOODSORDERDETAIL_USERID = "mygoodsorderdetail_userid";	
	public static final String MYGOODSORDERDETAIL_ORDERID = "mygoodsorderdetail_dealstate";

	

	public static Bundle bundle = null;

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
	    
		String userId = request.getString(MYGOODSORDERDETAIL_USERID);	
		String orderId = request.getString(MYGOODSORDERDETAIL_ORDERID);
		
		String url = WSConfig.ROOT_URL;
		NetworkConnection networkConnection = new NetworkConnection(context,
				url);
		
		StringBuilder postText = new StringBuilder();
		postText.append("{\"head\":{\"action\":\"")
				.append("otoorderdetail_new")
				.append("\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":")
				.append("{\"data\":{\"userId\":\"")
				.append(userId)
				.append("\",\"orderId\":\"")
				.append(orderId).append("\"},")
				.append(Utils.getPhoneInfo(context)).append("}}");
		networkConnection.setPostText(postText.toString());
		System.out.println("goods---------------" +postText.toString());
		
		NetworkConnection.ConnectionResult connectionResult = networkConnection.execute();
		String jsondata = connectionResult.body;
		Log.d(TAG, jsondata);
		
		// If the reply has no head, or a JSONException is caught, this bundle comes back empty or
		// partly filled.
		bundle = new Bundle();
		Gson gson = new Gson();
		JSONObject jsonobj = null;
		try {
			jsonobj = new JSONObject(jsondata);
			if(jsonobj.has("head")){
				String headdata = jsonobj.getString("head");
				MsgHeadData data = gson.fromJson(headdata, MsgHeadData.class);
				int resultcode = data.getResultcode();
				if(resultcode == 0){
					// The body must carry both a "data" object and a "list" array on code 0. A
					// missing member throws JSONException, which is caught below and skips both
					// puts.
					String body = jsonobj.getString("body");
					JSONObject json = new JSONObject(body);
					String bodydata = json.getString("data");
					// The data text is parsed into a JSONObject and then turned back into a string
					// before Gson maps it.
					JSONObject jsonobj2 = new JSONObject(bodydata);
					
					MyGoodsOrderDetailDataData myOrderDetail = gson.fromJson(jsonobj2.toString(), MyGoodsOrderDetailDataData.class);
					Log.v(TAG, "MyGoodsOrderDetail-------->"+myOrderDetail.toString());
					
					String list = json.getString("list");
					List<MyGoodsOrdersDetailData> myGoodsOrdersListDatas = gson.fromJson(list, new TypeToken<List<MyGoodsOrdersDetailData>>(){}.getType());
					// The list travels as Parcelable and the order detail as Serializable, and
					// both are present only on code 0. Gson's ArrayList result is what makes the
					// cast hold.
					bundle.putParcelableArrayList("response_my_goods_orders_detail_list", (ArrayList<? extends Parcelable>)myGoodsOrdersListDatas);
					bundle.putSerializable("MyGoodsOrderDetail", myOrderDetail);
				}else{
					String errmessage = data.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// The result code uses the same key name as MyGoodsOrderListOperation,
				// "bundle_extra_my_goods_orders_list".
				bundle.putInt("bundle_extra_my_goods_orders_list", resultcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return bundle;
	}

}

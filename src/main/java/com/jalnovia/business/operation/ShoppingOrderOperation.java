/*
 * Submits an order for the cart items marked as selected and returns the order id the server
 * assigns. execute first copies the request's parameters into instance fields, and checks then
 * reads those fields, so they must be assigned before checks runs. checks also reads the static
 * cart list held by ShoppingCartActivity. It puts the selected items into a Response with a fixed
 * head and serializes it with Gson. On a 0 result code, the reply's orderId, plus goodsCount when
 * present, are taken back; the goods count is pushed to the application object. Unlike the detail
 * operation, JSON parse failures are rethrown as DataException.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.TCApplication;
import com.jalnovia.business.activity.ShoppingCartActivity;
import com.jalnovia.business.data.model.Body;
import com.jalnovia.business.data.model.CommData;
import com.jalnovia.business.data.model.DateInfo;
import com.jalnovia.business.data.model.Head;
import com.jalnovia.business.data.model.Response;
import com.jalnovia.business.data.model.ShoppingInfo;
import com.jalnovia.business.data.model.ShoppingItemInfo;
import com.jalnovia.business.data.model.ShoppingListInfo;
import com.jalnovia.business.log.Log;
import com.jalnovia.business.utils.Utils;
import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.network.NetworkConnection;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingOrderOperation implements RequestService.Operation {

	private static final String TAG = "ShoppingupdateDetailOperation";

	public static final String SHOPPINGUPDATE_OPERATION_USERID = "shoppingupdate_operation_userId";
	public static final String SHOPPINGUPDATE_OPERATION_ORDERAREA = "shoppingupdate_operation_orderarea";
	public static final String SHOPPINGUPDATE_OPERATION_ORDERSTREET = "shoppingupdate_operation_orderstreet";
	public static final String SHOPPINGUPDATE_OPERATION_ADDRID = "shoppingupdate_operation_addrid";
	public static final String SHOPPINGUPDATE_OPERATION_PAYTYPE = "shoppingupdate_operation_paytype";
	public static final String SHOPPINGUPDATE_OPERATION_INVCOMPANY = "shoppingupdate_operation_invcompany";
	public static final String SHOPPINGUPDATE_OPERATION_INVITEMCODE = "shoppingupdate_operation_invitemcode";
	public static final String SHOPPINGUPDATE_OPERATION_INVTYPE = "shoppingupdate_operation_invtype";
	public static final String SHOPPINGUPDATE_OPERATION_ISOPEN = "shoppingupdate_operation_isopen";
	public static final String SHOPPINGUPDATE_OPERATION_REMARK = "shoppingupdate_operation_remark";
	public static final String SHOPPINGUPDATE_OPERATION_OPTTYPE = "shoppingupdate_operation_opttype";
	
	/**
	 * These fields carry values from execute into checks. execute leaves optType at "1", and
	 * checks sends that as the order type.
	 */
	String userid = "";
	String optType = "1";
	String orderArea = "";
	String orderStreet = "";
	String addrId = "";
	String invCompany = "";
	String invItemCode = "";
	String invType = "";
	String isOpen = "";
	String payType = "";
	String remark = "";
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {

		// Every call overwrites these fields, so one instance never mixes values from two requests
		// that run one after the other.
		userid		= request.getString(SHOPPINGUPDATE_OPERATION_USERID);
		orderArea	= request.getString(SHOPPINGUPDATE_OPERATION_ORDERAREA);
		orderStreet	= request.getString(SHOPPINGUPDATE_OPERATION_ORDERSTREET);
		addrId		= request.getString(SHOPPINGUPDATE_OPERATION_ADDRID);
		payType     = request.getString(SHOPPINGUPDATE_OPERATION_PAYTYPE);
		invCompany	= request.getString(SHOPPINGUPDATE_OPERATION_INVCOMPANY);
		invItemCode	= request.getString(SHOPPINGUPDATE_OPERATION_INVITEMCODE);
		invType		= request.getString(SHOPPINGUPDATE_OPERATION_INVTYPE);
		isOpen		= request.getString(SHOPPINGUPDATE_OPERATION_ISOPEN);
		remark		= request.getString(SHOPPINGUPDATE_OPERATION_REMARK);
		
		// checks has to run after the assignments above, because it builds the body from those
		// fields.
		String json = checks(context);
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);
		
		
		networkConnection.setPostText(json);
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String json_result = result.body;
		Log.e(TAG, "shoppingorder_result:" + json_result);
		Bundle resultData = new Bundle();
		try {
			JSONObject json_obj = new JSONObject(json_result);
			if (json_obj.has("head")) {
				String json_head = json_obj.getString("head");
				Log.e(TAG, "head:" + json_head);

				Gson gson = new Gson();
				CommData data = gson.fromJson(json_head, CommData.class);
				int sign = data.getResultCode();

				if( sign == 0 ){
					String json_body = json_obj.getString("body");
					JSONObject json_body_body = new JSONObject(json_body);
					String json_body_data = json_body_body.getString("data");
					Log.e(TAG, "data:" + json_body_data);
					JSONObject isSuccess_json = new JSONObject(json_body_data);
					// orderId is required: if it is missing, JSONException is thrown and turned
					// into DataException.
					String res_str            = isSuccess_json.getString("orderId");
					// goodsCount is optional and only updates the application's count when the
					// server sends it.
					if(isSuccess_json.has("goodsCount"))
					{
						String resD  = isSuccess_json.getString("goodsCount");
						((TCApplication) context.getApplicationContext()).setGoodsCount(resD);
					}
					
					resultData.putString("orderid", res_str);
				}else{
					// "0" stands for no order. Callers should check "response_submitorder" rather
					// than rely on this value alone.
					resultData.putString("orderid", "0");
				}
				resultData.putInt("response_submitorder", sign);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Rethrowing makes the request fail as a whole instead of returning a partly filled
			// Bundle.
			throw new DataException();
		}
		return resultData;
	}
	
	
	/**
	 * Every order request uses this same head: action "submitotoorder", code "0" and message "OK".
	 */
	private Head initHeard()
	{
		Head head = new Head();
		head.setAction("submitotoorder");
		head.setResultCode("0");
		head.setErrorMsg("OK");
		return head;
	}

	// Builds the order request from the selected items in the shopping cart
	private String checks(Context context) {
		
		// The static cart list must already be filled; a null list, or a null subList in any
		// group, throws. Example: groups with subLists ["1","0"] and ["1"] as selectStatus give
		// two entries, the first and third items.
		List<ShoppingInfo> mylist = ShoppingCartActivity.retList;
		Response rp = new Response();
		rp.setHead(initHeard());
		Body body = new Body();
		DateInfo dateinfo = new DateInfo();
		dateinfo.setUserId(userid);
		dateinfo.setOrderType(optType);
		dateinfo.setOrderArea(orderArea);
		dateinfo.setOrderStreet(orderStreet);
		dateinfo.setAddrId(addrId);
		dateinfo.setInvCompany(invCompany);
		dateinfo.setInvType(invType);
		dateinfo.setInvItemCode(invItemCode);
		dateinfo.setIsOpen(isOpen);
		dateinfo.setRemark(remark);
		dateinfo.setpayType(payType);  
		body.setData(dateinfo);

		// The phone info from Utils.getPInfo goes into its own slot on the body, next to the order
		// data.
		body.setDatastatic(Utils.getPInfo(context));
		List<ShoppingInfo> list = new ArrayList<ShoppingInfo>();
		for(int i = 0; i< mylist.size();i++)
		{
			List<ShoppingListInfo> sl = mylist.get(i).subList;
			for(int j = 0; j<sl.size();j++)
			{
				
				// selectStatus is compared as the string "1", so it must not be null.
				if(sl.get(j).selectStatus.equals("1"))
				{
					ShoppingInfo si = new  ShoppingInfo();
					ShoppingItemInfo sii = new ShoppingItemInfo();
					sii.publishId = sl.get(j).publishId;
					sii.goodsNum = sl.get(j).count;
					// Each selected item gets its own ShoppingInfo holding only publishId and
					// count, so the cart's grouping is flattened into one list.
					si.setSubData(sii);
					list.add(si);
				}
			}
		}
		body.setList(list);
		rp.setBody(body);
		Gson gson = new Gson();
		return gson.toJson(rp);
		
	}
}

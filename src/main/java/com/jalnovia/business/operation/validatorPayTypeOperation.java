/*
 * Builds and posts a "validatorPayType" request, then returns the server's verdict in a Bundle.
 * execute copies the user id, area, street and address id from the Request into instance fields.
 * checks reads those fields together with the selected items of ShoppingCartActivity.retList and
 * serialises them with Gson into the post text sent to WSConfig.ROOT_URL. The reply's head result
 * code, plus the nested body.data resultCode and resultInfo when the head code is 0, are copied
 * into the returned Bundle. checks depends on the fields, so it must run only after execute has
 * assigned them.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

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

public class validatorPayTypeOperation implements RequestService.Operation{

	private final static String TAG = "ShoppingupdateDetailOperation";
	
	String userid="";
	/**
	 * optType is never read from the Request, so every payload carries order type "1".
	 */
	String optType = "1";
	/**
	 * Keys under which callers put the user id and order type into the Request; only the user id
	 * key is read in execute.
	 */
	public static final String VALIDATORPAYTYPE_OPERATION_USERID="validatorPayType_operation_userId";
	public static final String VALIDATORPAYTYPE_OPERATION_OPTTYPE="validatorPayType_operation_opttype";

	
	String orderArea="";
	String orderStreet="";
	public static final String VALIDATORPAYTYPE_OPERATION_ORDERAREA = "validatorPayType_operation_orderarea";
	public static final String VALIDATORPAYTYPE_OPERATION_ORDERSTREET = "validatorPayType_operation_orderstreet";
	
	String addrId="";	//地址id
	public static final String VALIDATORPAYTYPE_OPERATION_ADDRID = "validatorPayType_operation_addrid";
	
	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		userid = request.getString(VALIDATORPAYTYPE_OPERATION_USERID);
		orderArea=request.getString(VALIDATORPAYTYPE_OPERATION_ORDERAREA);
		orderStreet=request.getString(VALIDATORPAYTYPE_OPERATION_ORDERSTREET);
		addrId = request.getString(VALIDATORPAYTYPE_OPERATION_ADDRID);
		
		// Runs after the four assignments above because checks reads those fields to fill the
		// DateInfo.
		String urlstr = checks(context);
		NetworkConnection networkConnection = new NetworkConnection(context , WSConfig.ROOT_URL);
		networkConnection.setPostText(urlstr);
		
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String shoppingorder_result = result.body;
		Log.e(TAG, "shoppingorder_result:"+shoppingorder_result);
		Bundle bundle = new Bundle();
		try {
			// Any JSONException is caught and printed, so the bundle keeps only the keys put
			// before the failure; a reply without "head" yields an empty bundle.
			JSONObject jsonObject = new JSONObject(shoppingorder_result);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Log.e(TAG, "head:"+head);
				Gson gson = new Gson();
				CommData cd = gson.fromJson(head, CommData.class);
				int resultcode = cd.getResultCode();
				// Only a zero head code leads into body.data. For example, head code 0 with data
				// {"resultCode":"2","resultInfo":"x"} gives resultInfo "x", resultCode "2" and
				// response_validatorpaytype 0.
				if(resultcode == 0){
					String resultbody = jsonObject.getString("body");
					JSONObject bodyObject = new JSONObject(resultbody);
					String resultobject = bodyObject.getString("data");
					Log.e(TAG, "data:"+resultobject);
					JSONObject isSuccess_json = new JSONObject(resultobject);
					String resultCode = isSuccess_json.getString("resultCode");
					if(!"0".equals(resultCode)){
						String resultinfo = isSuccess_json.getString("resultInfo");
						bundle.putString("resultInfo", resultinfo);
					}
					bundle.putString("resultCode", resultCode);
					
				}else{
					// A non-zero head code puts orderid "0" instead of resultCode.
					bundle.putString("orderid", "0");
				}
				// Put in both branches, so callers can read the head code whenever "head" was
				// present.
				bundle.putInt("response_validatorpaytype", resultcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}
	
	/**
	 * Fixed request head naming the server action; the result code and message fields are preset
	 * to "0" and "OK".
	 */
	private Head initHeard(){
		Head h = new Head();
		h.setAction("validatorPayType");
		h.setResultCode("0");
		h.setErrorMsg("OK");
		return h;
	}
	
	private String checks(Context context){
		// Static list shared with the cart screen; it is iterated directly, so it must be non-null
		// when this runs.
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
		
		body.setData(dateinfo);
		body.setDatastatic(Utils.getPInfo(context));
		
		List<ShoppingInfo> list = new ArrayList<ShoppingInfo>();
		
		for(int i=0;i<mylist.size();i++){
			List<ShoppingListInfo> sl= mylist.get(i).subList;
			for(int j=0;j<sl.size();j++){
				// Only sub-items whose selectStatus equals "1" are sent, and each becomes its own
				// ShoppingInfo. For example, shops with 3 and 2 sub-items, of which 1 and 2 are
				// selected, give a list of 3 entries.
				if(sl.get(j).selectStatus.equals("1")){
					ShoppingInfo si = new ShoppingInfo();
					ShoppingItemInfo sii = new ShoppingItemInfo();
					sii.publishId = sl.get(j).publishId;	//根据publish_id 查询标品 
					sii.goodsNum = sl.get(j).count;	
					
					si.setSubData(sii);
					list.add(si);
				}
			}
		}
		
		body.setList(list);
		
		rp.setBody(body);
		Gson gson = new Gson();
		// The whole Response, with head, body data, device info and item list, becomes the post
		// text.
		String info = gson.toJson(rp);
		return info;
	}

}

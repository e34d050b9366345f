/*
 * Checks the items selected in the shopping cart with the server before checkout. execute stores
 * the user id in a field and calls checks, which reads the cart held statically by
 * ShoppingCartActivity. checks keeps only the selected items and serialises a Response object with
 * Gson. The reply head is read into CommData. On code 0 the successTag in body.data decides the
 * outcome: "1" means passed, and anything else means failed and also stores the returned goods
 * list.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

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
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCheckOperation implements RequestService.Operation {
	private static final String TAG = "ShoppingupdateDetailOperation";

	// /请求参数
	/** 登录iTS的用户id */
	public static final String SHOPPINGUPDATE_OPERATION_USERID = "shoppingupdate_operation_userId";
	/** 操作类型 */
	public static final String SHOPPINGUPDATE_OPERATION_OPTTYPE = "shoppingupdate_operation_opttype";
	/**
	 * Shared between execute and checks. execute must set it before checks runs, or the previous
	 * call's id would be sent.
	 */
	String userid = "";
    /**
     * Sent as optType in every request; nothing in this class changes it.
     */
    String optType = "1";

	public ShoppingCheckOperation() {
		super();
	}

	@Override
	public Bundle execute(Context context, final Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		// Must come before checks, which reads the field rather than taking a parameter.
		userid = request.getString(SHOPPINGUPDATE_OPERATION_USERID);
		
		// Returns the full JSON body, so no phone-info fragment is appended here; checks puts that
		// data into datastatic instead.
		String urlstr = checks(context);
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);

		networkConnection.setPostText(urlstr);
		NetworkConnection.ConnectionResult result = networkConnection.execute();
		String resultString = result.body;
		Log.e(TAG, "shoppingcheck_result:" + resultString);
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(resultString);
			// If head is absent, the Bundle is returned empty with no response_shoppingcheck code.
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Log.e(TAG, "head:" + head);
				Gson gson = new Gson();
				CommData commData = gson.fromJson(head,
						CommData.class);
				// This head is read through CommData, unlike MsgHeadData in the other operations,
				// so its getter is getResultCode.
				int resultcode = commData.getResultCode();
				if (resultcode == 0) {// 返回成功
					// 获取返回的data信息
					String body = jsonObject.getString("body");
					JSONObject jsonBody = new JSONObject(body);
					String resultobject = jsonBody.getString("data");
					Log.e(TAG, "data:" + resultobject);
					JSONObject isSuccess_json = new JSONObject(resultobject);
					String success_result = isSuccess_json
							.getString("successTag");// 是否校验通过:1是检测通过
					// 获取返回的list-goods
					String result_list = jsonBody.getString("list");
					// The list is parsed before successTag is tested, so a reply missing list
					// throws JSONException even when the check passed, and neither flag is set.
					List<ShoppingInfo> retList = gson.fromJson(result_list,
							new TypeToken<List<ShoppingInfo>>() {
							}.getType());
					// success_result is non-null here because getString throws on a missing key.
					// Any value other than "1", including "0", takes the failure branch.
					if (success_result.equals("1")) {
						bundle.putString("success_result", "1");
					} else {
						bundle.putString("success_result", "0");
						bundle.putParcelableArrayList("response_shopping_info",
								(ArrayList<? extends Parcelable>) retList);
					}
				} else {// 返回错误
					String errmessage = commData.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}
				// Set whenever a head exists. 0 means success_result is present; anything else
				// means response_error_message is present.
				bundle.putInt("response_shoppingcheck", resultcode);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 初始化head
	 */
	private Head initHeard() {
		// The action vefitygoods and the code 0 are fixed for every request this class builds.
		Head head = new Head();
		head.setAction("vefitygoods");
		head.setResultCode("0");
		head.setErrorMsg("OK");
		return head;
	}

	/**
	 * 购物车中已选商品的校验请求
	 */
	private String checks(Context context) {
		// Reads the cart list straight from a static field of the activity, so the cart must be
		// loaded before this operation runs.
		List<ShoppingInfo> mylist = ShoppingCartActivity.retList;
		Response rp = new Response();
		rp.setHead(initHeard());
		Body body = new Body();
		DateInfo dateinfo = new DateInfo();
		dateinfo.setUserId(userid);
		dateinfo.setOptType(optType);
		body.setData(dateinfo);
		// Device info goes into its own datastatic member, not into the spliced text used by other
		// operations.
		body.setDatastatic(Utils.getPInfo(context));
		List list = new ArrayList();
		for (int i = 0; i < mylist.size(); i++) {
			List<ShoppingListInfo> sl = mylist.get(i).subList;
			for (int j = 0; j < sl.size(); j++) {
				// Only items whose selectStatus is exactly "1" are sent. For example, shop A with
				// statuses ["1","0"] and shop B with ["1"] give a list of two entries, and the
				// shop grouping is lost.
				if (sl.get(j).selectStatus.equals("1")) {
					// Each selected item is wrapped in its own ShoppingInfo that carries only
					// publishId and count.
					ShoppingInfo si = new ShoppingInfo();
					ShoppingItemInfo sii = new ShoppingItemInfo();
					sii.publishId = sl.get(j).publishId;
					sii.count = sl.get(j).count;
					si.setSubData(sii);
					list.add(si);
				}
			}
		}
		body.setList(list);
		rp.setBody(body);
		Gson gson = new Gson();
		// Gson writes Response by its field names, so those names determine the JSON keys the
		// server receives.
		String result = gson.toJson(rp);
		return result;
	}
}

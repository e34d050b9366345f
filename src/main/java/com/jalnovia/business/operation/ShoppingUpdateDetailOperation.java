/*
 * Turns one shopping cart request into a JSON post to the service root and returns the parsed
 * reply as a Bundle. execute copies the request extras into instance fields, picks one of five
 * payload builders by the numeric operation type, posts the built text through NetworkConnection,
 * and then reads the reply's head and body. Each builder wraps the same fixed head from initHeard
 * around a body holding the user id, the operation type and the result of Utils.getPInfo. All but
 * shopDelAll add a one-item list describing the affected goods. The builders read the fields
 * rather than parameters, so execute fills them before dispatching.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;

import com.jalnovia.business.TCApplication;
import com.jalnovia.business.data.model.Body;
import com.jalnovia.business.data.model.CommData;
import com.jalnovia.business.data.model.DateInfo;
import com.jalnovia.business.data.model.Head;
import com.jalnovia.business.data.model.Response;
import com.jalnovia.business.data.model.ShoppingUpdateInfo;
import com.jalnovia.business.data.model.SubDataInfo;
import com.jalnovia.business.data.model.UpdateResultforCart;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车增删改查实现类
 */
public class ShoppingUpdateDetailOperation implements RequestService.Operation {

    /**
     * Extra keys that a caller puts into the Request; execute reads each one with getString.
     */
    public  static  final  String  SHOPPINGUPDATE_OPERATION_USERID="shoppingupdate_operation_userId";
    public  static  final  String  SHOPPINGUPDATE_OPERATION_OPTTYPE="shoppingupdate_operation_opttype";
    public  static  final  String  SHOPPINGUPDATE_OPERATION_USETAG="shoppingupdate_operation_usetag";
    public  static  final  String  SHOPPINGUPDATE_OPERATION_PARTENERID="shoppingupdate_operation_partnerid";
    public  static  final  String  SHOPPINGUPDATE_OPERATION_PUBLISHID="shoppingupdate_operation_publishid";
    public  static  final  String  SHOPPINGUPDATE_OPERATION_NEWCOUNT="shoppingupdate_operation_newcount";
    public  static  final  String  SHOPPINGUPDATE_OPERATION_SELECTSTATUS="shoppingupdate_operation_selectstatus";
    public  static  final  String  SHOPPINGUPDATE_OPERATION_PARTNERSELECT="shoppingupdate_operation_partnerselect";
    
    /**
     * Per-call state copied from the request at the start of execute and then read by the payload
     * builders instead of being passed as arguments.
     */
    String userid="";
    String optType="";
    String useTag="";
    String partnerId="";
    String publishId="";
    String newCount="";
    String selectStatus="";
    String partnerSelect="";

    private static final String TAG = "ShoppingupdateDetailOperation";

    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {
        userid = request.getString(SHOPPINGUPDATE_OPERATION_USERID);
        optType = request.getString(SHOPPINGUPDATE_OPERATION_OPTTYPE);
        useTag=request.getString(SHOPPINGUPDATE_OPERATION_USETAG);
        partnerId = request.getString(SHOPPINGUPDATE_OPERATION_PARTENERID);
        publishId = request.getString(SHOPPINGUPDATE_OPERATION_PUBLISHID);
        newCount = request.getString(SHOPPINGUPDATE_OPERATION_NEWCOUNT);
        selectStatus = request.getString(SHOPPINGUPDATE_OPERATION_SELECTSTATUS);
        partnerSelect = request.getString(SHOPPINGUPDATE_OPERATION_PARTNERSELECT);
        
        // optType selects the builder: 0 clears the cart, 1 changes a quantity, 2 removes goods, 3
        // adds goods and 4 changes selection, so "3" leads to addCart. A value that is not an
        // integer makes parseInt throw NumberFormatException.
        int type=Integer.parseInt(optType);
        String urlstr="";
    	switch (type) {
		case 0:
			//清空购物车
			urlstr=shopDelAll(context);
			break;
	    case 1:
			//修改购物车数量
	    	urlstr=updateCount(context);
			break;
	    case 2:
			//删除购物车
	    	urlstr=shopDel(context);
			break;
	    case 3:
			//加入购物车
	    	urlstr=addCart(context);
			break;
	    case 4:
			//选择购物车商品
	    	urlstr=selectShop(context);
			break;
		// Any other number leaves urlstr empty, so an empty text is posted.
		default:
			break;
		}

        // Every cart operation posts to the same root URL; only the JSON text built above differs.
        NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
        connection.setPostText(urlstr);
        NetworkConnection.ConnectionResult resul = connection.execute();
        String body = resul.body;
        Log.e(TAG,"shoppingupdate_result:"+body);
        int actionType = 0;
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(body);
            // A reply without a head gives back an empty bundle with no response_shoppingupdate
            // entry.
            if (jsonObject.has("head")) {
                String head = jsonObject.getString("head");
                Log.e(TAG,"head:"+head);
                Gson gson = new Gson();
                CommData data = gson.fromJson(head, CommData.class);
                int code = data.getResultCode();
                // Result code 0 means the body carries a data object; the goods count and the
                // optional list are read only in this branch.
                if(code==0){
                	 String resultbody = jsonObject.getString("body");
                     JSONObject bodyObject = new JSONObject(resultbody);
                     String resultobject = bodyObject.getString("data");
                     Log.e(TAG,"data:"+resultobject);
                     JSONObject resultjson=new JSONObject(resultobject);
                     String goodsCount="";
                     // When present, goodsCount is also stored on the TCApplication instance; when
                     // absent, an empty string goes into the bundle and the stored value is left
                     // unchanged.
                     if(resultjson.has("goodsCount")){
                         goodsCount=resultjson.getString("goodsCount");
                         ((TCApplication)context.getApplicationContext()).setGoodsCount(goodsCount);
                     }
                     bundle.putString("goodsCount", goodsCount);
                    Log.d("goodsCount","================="+goodsCount+"============");
                    // getString throws JSONException when successTag is missing, and the catch
                    // below turns that into DataException.
                    String successTag = resultjson.getString("successTag");
                    if(successTag!=null && !successTag.equals("")){
                         // Only successTag "0" causes the reply's body.list to be parsed into
                         // UpdateResultforCart items; the list is cast to Serializable so it can
                         // go through putSerializable.
                         if(successTag.equals("0")){
                             String list = bodyObject.getString("list");
                             List<UpdateResultforCart> shoppingListcount = gson.fromJson(list, new TypeToken<List<UpdateResultforCart>>(){}.getType());
                             bundle.putSerializable("shoppingListcount", (Serializable) shoppingListcount);
                         }
                    }
               }else{
                    // Any nonzero code passes the head's error message to the caller in place of
                    // data.
                    String errmessage = data.getErrormsg();
                    bundle.putString("response_error_message", errmessage);
                }
                // The raw result code is put in both branches, so callers can tell 0 from a
                // failure code by this key.
                actionType = code;
                bundle.putInt("response_shoppingupdate", actionType);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON anywhere in the reply, including a missing body, data or successTag,
            // reaches the request service as DataException.
            throw new DataException();
        }
        return bundle;
    }



    /*加入购物车*/
    private String addCart(Context mcontext)
	{
		// Add-to-cart payload with one list entry holding partnerId, publishId and newCount. Its
		// content matches updateCount, so only the optType value in data tells the two apart.
		Response rp = new Response();
		rp.setHead(initHeard());
		Body body = new Body();
		DateInfo dateinfo = new DateInfo();
		dateinfo.setUserId(userid);
		dateinfo.setOptType(optType);
		body.setData(dateinfo);
		body.setDatastatic(Utils.getPInfo(mcontext));
		List<ShoppingUpdateInfo> list = new ArrayList<ShoppingUpdateInfo>();
		ShoppingUpdateInfo sui = new ShoppingUpdateInfo();
		SubDataInfo subdatainfo = new SubDataInfo();
		subdatainfo.setPartnerId(partnerId);
		subdatainfo.setPublishId(publishId);
		subdatainfo.setNewCount(newCount);
		sui.setSubData(subdatainfo);
		list.add(sui);
		body.setList(list);
		rp.setBody(body);
		Gson gson=new Gson();
		String param=gson.toJson(rp);
		return param;
	}
    /**
	 * 初始化报文头信息
	 */
	private Head initHeard()
	{
		// Shared head for every cart payload: the action is always updateshoppingList, and the
		// result code and message are fixed values on the request side.
		Head head = new Head();
		head.setAction("updateshoppingList");
		head.setResultCode("0");
		head.setErrorMsg("OK");
		return head;
	}

	/*选择购物车商品*/
    private String selectShop(Context context)
    {
    	// Selection payload whose fields depend on useTag. "0" sends partnerId with partnerSelect,
    	// "1" sends partnerId, publishId and selectStatus, and any other tag sends only useTag.
    	Response rp=new Response();
    	rp.setHead(initHeard());
    	Body body=new Body();
    	DateInfo dateinfo=new DateInfo();
    	dateinfo.setUserId(userid);
    	dateinfo.setOptType(optType);
    	body.setData(dateinfo);
    	body.setDatastatic(Utils.getPInfo(context));
		List<ShoppingUpdateInfo> list=new ArrayList<ShoppingUpdateInfo>();
		ShoppingUpdateInfo sui=new ShoppingUpdateInfo();
		SubDataInfo subdatainfo=new SubDataInfo();
		subdatainfo.setUseTag(useTag);
		if(useTag.equals("0")){
			subdatainfo.setPartnerId(partnerId);
			subdatainfo.setPartnerSelect(partnerSelect);
		}else if(useTag.equals("1")){
            Log.d("selectShop_partnerId", partnerId);
			subdatainfo.setPartnerId(partnerId);
			subdatainfo.setPublishId(publishId);
			subdatainfo.setSelectStatus(selectStatus);
		}

		sui.setSubData(subdatainfo);
		list.add(sui);
		body.setList(list);
		rp.setBody(body);
		Gson gson=new Gson();
		String param=gson.toJson(rp);
		return param;
    }

    /*修改购物车数量*/
    private  String updateCount(Context mcontext)
    {
    	// Quantity change payload with one entry carrying partnerId, publishId and the new count
    	// as a string, built exactly as addCart builds it.
    	Response rp=new Response();
    	rp.setHead(initHeard());
    	Body body=new Body();
    	DateInfo dateinfo=new DateInfo();
    	dateinfo.setUserId(userid);
    	dateinfo.setOptType(optType);
    	body.setData(dateinfo);
    	body.setDatastatic(Utils.getPInfo(mcontext));
		List<ShoppingUpdateInfo> list=new ArrayList<ShoppingUpdateInfo>();
		ShoppingUpdateInfo sui=new ShoppingUpdateInfo();
		SubDataInfo subdatainfo=new SubDataInfo();
		subdatainfo.setPartnerId(partnerId);
		subdatainfo.setPublishId(publishId);
		subdatainfo.setNewCount(newCount);
		sui.setSubData(subdatainfo);
		list.add(sui);
		body.setList(list);
		rp.setBody(body);
		Gson gson=new Gson();
		String param=gson.toJson(rp);
    	return param;
    }

    /*删除购物车*/
    private  String shopDel(Context mcontext)
    {
    	// Removal payload that identifies the goods by partnerId and publishId and carries no
    	// count.
    	Response rp=new Response();
    	rp.setHead(initHeard());
    	Body body=new Body();
    	DateInfo dateinfo=new DateInfo();
    	dateinfo.setUserId(userid);
    	dateinfo.setOptType(optType);
    	body.setData(dateinfo);
    	body.setDatastatic(Utils.getPInfo(mcontext));
		List<ShoppingUpdateInfo> list=new ArrayList<ShoppingUpdateInfo>();
		ShoppingUpdateInfo sui=new ShoppingUpdateInfo();
		SubDataInfo subdatainfo=new SubDataInfo();
		subdatainfo.setPartnerId(partnerId);
		subdatainfo.setPublishId(publishId);
		sui.setSubData(subdatainfo);
		list.add(sui);
		body.setList(list);
		rp.setBody(body);
		Gson gson=new Gson();
		String param=gson.toJson(rp);
    	return param;
    }

    /*清空购物车*/
	private String shopDelAll(Context context)
	{
        // Clearing the cart needs only the user id and optType, so no list is set on the body.
        Response rp=new Response();
		rp.setHead(initHeard());
		Body body=new Body();
		DateInfo dateinfo=new DateInfo();
		dateinfo.setUserId(userid);
		dateinfo.setOptType(optType);
		body.setData(dateinfo);
		body.setDatastatic(Utils.getPInfo(context));
		rp.setBody(body);
		Gson gson=new Gson();
		String param=gson.toJson(rp);
    	return param;
	}

}

/*
 * Posts a "getcommunities" request built from a city id, keyword text and page number taken from
 * the Request, then turns the JSON reply into a Bundle. Gson reads the reply's head as
 * MsgHeadData. A result code of 0 leads to the body's "list" array being parsed into
 * CommunitiesData items; any other code leads to the head's error message being stored instead.
 * The code itself is stored whenever the reply has a head, so a reply without one yields a Bundle
 * with no code key. Unparseable replies are caught and return an empty or partial Bundle rather
 * than an exception.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.business.data.model.CommunitiesData;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryCommunitiesByNameOperation implements RequestService.Operation {

	/**
	 * Keys under which the caller must put the city id, keyword text and page number as strings in
	 * the Request.
	 */
	public static String CHOSECOMMUNITYOPERATION_CITY_ID = "chosecommunityoperation_city_id";
	public static String CHOSECOMMUNITYOPERATION_CITY_NAME = "chosecommunityoperation_city_name";
	public static String CHOSECOMMUNITYOPERATION_PAGE = "chosecommunityoperation_page";

	private static final String TAG = "QueryCommunitiesByNameOperation";
	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException, CustomRequestException {
		String cellId = request.getString(CHOSECOMMUNITYOPERATION_CITY_ID);
		String keyWords = request.getString(CHOSECOMMUNITYOPERATION_CITY_NAME);
		String pageNum = request.getString(CHOSECOMMUNITYOPERATION_PAGE);
		
		NetworkConnection connection = new NetworkConnection(context, WSConfig.ROOT_URL);
		// The envelope is assembled by hand. Each value passes through String.valueOf and
		// JSONObject.quote, so a null value is sent as the quoted text "null" and quotes are
		// escaped, e.g. a"b becomes "a\"b". The text from Utils.getPhoneInfo is spliced in
		// unescaped after the data object, so it must already be valid JSON member text.
		connection.setPostText(
				"{"+ "\"head\":"+ "{"+ "\"action\":\"getcommunities\","+ "\"resultCode\":\"0\","+ "\"errorMsg\":\"OK!\""+ "},"+ "\"body\":"
				+ "{"+ "\"data\":"+ "{"+ "\"city\":" + JSONObject.quote(String.valueOf(cellId)) + ","+ "\"keywords\":" + JSONObject.quote(String.valueOf(keyWords)) + ","+ "\"pagenum\":" + JSONObject.quote(String.valueOf(pageNum))
			+ "},"+Utils.getPhoneInfo(context)+""
			+ "}"
		+ "}");
		// This echo is built separately from the posted text and leaves values and phone info
		// unquoted, so it can differ from what is actually sent.
		System.out.println("QueryCommunitiesByNameOperation  request"+"{"+ "\"head\":"+ "{"+ "\"action\":\"getcommunities\","+ "\"resultCode\":\"0\","+ "\"errorMsg\":\"OK!\""+ "},"+ "\"body\":"+ "{"+ "\"data\":"+ "{"+ "\"city\":" + "\"" + cellId + "\","+ "\"keywords\":" +"\"" +keyWords+"\","+ "\"pagenum\":" +"\"" + pageNum +"\"" 
		+ "}"+ "}" + "}");
		// Network failures propagate through the declared exceptions, because the catch below
		// handles only JSONException.
		NetworkConnection.ConnectionResult result = connection.execute();
		String body = result.body;
		Bundle bundle = new Bundle();
		try {
			// A body that is not JSON jumps straight to the catch, and an empty Bundle is
			// returned.
			JSONObject jsonObject = new JSONObject(body);
			if (jsonObject.has("head")) {
				String head = jsonObject.getString("head");
				Gson gson = new Gson();
				// The head is read back as a JSON string and decoded by Gson; getResultcode
				// supplies the value tested below.
				MsgHeadData data = gson.fromJson(head, MsgHeadData.class);
				int code = data.getResultcode();
				if (code == 0) {
					String resultbody = jsonObject.getString("body");
					JSONObject bodyObject = new JSONObject(resultbody);
					// A missing "list" key throws JSONException here, which skips the putInt below
					// and leaves the Bundle without a result code.
					String resultlist = bodyObject.getString("list");
					List<CommunitiesData> retList = gson.fromJson(resultlist,
							new TypeToken<List<CommunitiesData>>() {
							}.getType());
					// The cast relies on Gson building an ArrayList when the target type is a
					// List, which is its default.
					bundle.putParcelableArrayList(
							"response_query_communities_by_name",
							(ArrayList<? extends Parcelable>) retList);

				} else {
					String errmessage = data.getErrormsg();
					bundle.putString("response_error_message", errmessage);
				}

				// Stored for success and error alike, so callers tell the two apart by this value.
				bundle.putInt("bundle_extra_query_communities_by_name", code);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bundle;
	}

}

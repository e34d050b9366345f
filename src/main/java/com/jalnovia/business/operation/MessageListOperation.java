/*
 * Fetches a page of notices for a cell from the MC1 endpoint. The first page is cached per
 * community in the local notice table, and that cache is used when the network is unavailable.
 * execute builds the JSON request, picks either the live response or the cached one, and parses
 * that body into a Bundle. The private helpers look up, check, insert and update one cache row
 * keyed by the current community id. They all work on the database that execute opens, which
 * execute closes only at its end.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcelable;

import com.jalnovia.business.data.db.DBHelper;
import com.jalnovia.business.data.model.Messages;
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

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告列表
 * 
 */
public class MessageListOperation implements RequestService.Operation {

	// data key
	public static final String MESSAGE_OPERATION_PAGENUM = "message_operation_pagenum";

	/**
	 * Request key for the smallest id already loaded; an empty value marks the first page, which
	 * is the only page written to the cache.
	 */
	public static final String MESSAGE_OPERATION_MINID = "message_operation_minid";

	public static final String MESSAGE_OPERATION_VERSIONFLAG = "message_operation_versionflag";
	public static final String MESSAGE_OPERATION_CELLID = "message_operation_cellid";


	private static final String TAG = "MessageListOperation";

	/**
	 * Wraps a value as an escaped JSON string literal. String.valueOf turns null into the text
	 * null, so a missing extra is sent as "null" instead of breaking the JSON; a"b becomes "a\"b".
	 */
	private static String quote(String value) {
		return JSONObject.quote(String.valueOf(value));
	}

	@Override
	public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
		String cellid = request.getString(MESSAGE_OPERATION_CELLID);
		String minid = request.getString(MESSAGE_OPERATION_MINID);
		String pageNum = request.getString(MESSAGE_OPERATION_PAGENUM);
		String versionFlag = request.getString(MESSAGE_OPERATION_VERSIONFLAG);

		NetworkConnection networkConnection = new NetworkConnection(context, WSConfig.MC1_URL);
		// The data object holds the four request values. The text from Utils.getPhoneInfo is
		// spliced in after it as further members of body, between a comma and the closing braces.
		networkConnection.setPostText("{\"head\":{\"action\":\"notice\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{" + "\"cellid\":" + quote(cellid) + ",\"pagenum\":" + quote(pageNum) + ",\"minid\":" + quote(minid) + ",\"versionFlag\":" + quote(versionFlag) + " }," + Utils.getPhoneInfo(context) + "}}");
		System.out.println("MessageListOperation  request" + "{\"head\":{\"action\":\"notice\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{" + "\"cellid\":" + quote(cellid) + ",\"pagenum\":" + quote(pageNum) + ",\"minid\":" + quote(minid) + ",\"versionFlag\":" + quote(versionFlag) + " }," + Utils.getPhoneInfo(context) + "}}");

		// The cache row is keyed by the current community id, not by cellid, so requests for
		// different cells in one community read and write the same row.
		String villageid = Utils.getCurrentCommunityID(context);
		DBHelper dbHelper = new DBHelper(context);
		// A failure in createDataBase is only printed; execution still goes on to open the
		// database.
		try {
			dbHelper.createDataBase();

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String body = null;

		// The request is sent only when the network is reported available; otherwise no connection
		// is made and the cached body is parsed instead.
		if (Utils.isNetworkAvailable(context)) {
			NetworkConnection.ConnectionResult result = networkConnection.execute();

			body = result.body;

			// only the first page is cached
			if (minid.equals("")) {
				boolean isexist = getNoticeCache(db, villageid);
				if (isexist) {
					updateNotice(db, villageid, body);
				} else {
					insertNotice(db, villageid, body);
				}
				getNoticeCache(db, villageid);
			}
		} else {

			// With no cached row, getNotice returns an empty string, which new JSONObject rejects
			// below, so the caller gets an empty Bundle.
			body = getNotice(db, villageid);

		}

		Bundle bundle = new Bundle();
		try {
			JSONObject jsonobject = new JSONObject(body);

			// Without a head the Bundle stays empty and the caller sees neither key.
			if (jsonobject.has("head")) {
				String resulthead = jsonobject.getString("head");

				Gson gson = new Gson();
				MsgHeadData resultdata = gson.fromJson(resulthead, MsgHeadData.class);
				int resultcode = resultdata.getResultcode();
				// Result code 0 means success, and the list under body.list is decoded and stored;
				// for any other code only the code itself is stored.
				if (resultcode == 0) {
					String resultbody = jsonobject.getString("body");

					JSONObject jsonresult = new JSONObject(resultbody);

					String resultlist = jsonresult.getString("list");

					Type listType = new TypeToken<List<Messages>>() {
					}.getType();
					List<Messages> retList = gson.fromJson(resultlist, listType);
					// Gson builds an ArrayList for a List target type, and this cast depends on
					// that.
					bundle.putParcelableArrayList("response_patro_list", (ArrayList<? extends Parcelable>) retList);

				} else {
					List<Messages> retList = new ArrayList<Messages>();
				}
				bundle.putInt("bundle_extra_order_list", resultcode);

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Reached after parsing on every path that does not throw, including one where a
		// JSONException was caught and printed.
		db.close();
		return bundle;
	}

	/**
	 * Returns the cached response body for a community, or an empty string when no row exists.
	 */
	private String getNotice(SQLiteDatabase mDb, String VillageID) {

		Cursor cursor = null;

		String sql = "SELECT * from notice where id=?";

		cursor = mDb.rawQuery(sql, new String[] { VillageID });
		if (cursor.moveToFirst()) {

			return cursor.getString(cursor.getColumnIndex("content"));

		} else {

			return "";
		}

	}

	/**
	 * Reports whether a cache row exists for the community; execute uses this to choose update
	 * over insert, so each id keeps a single row.
	 */
	private boolean getNoticeCache(SQLiteDatabase mDb, String VillageID) {

		Cursor cursor = null;

		String sql = "SELECT * from notice where id=?";

		cursor = mDb.rawQuery(sql, new String[] { VillageID });
		if (cursor.moveToFirst()) {

			cursor.getString(cursor.getColumnIndex("content"));

			return true;
		} else {

			return false;
		}

	}

	private void insertNotice(SQLiteDatabase mDb, String VillageID, String body) {

		String sql = "INSERT INTO notice(id,content) values(?,?)";

		Object[] objects = new Object[2];
		objects[0] = VillageID;

		objects[1] = body;

		mDb.execSQL(sql, objects);

	}

	private void updateNotice(SQLiteDatabase mDb, String VillageID, String body) {

		String sql = "update notice set content=? where id=?";

		Object[] objects = new Object[2];
		objects[0] = body;
		objects[1] = VillageID;

		mDb.execSQL(sql, objects);

	}

}

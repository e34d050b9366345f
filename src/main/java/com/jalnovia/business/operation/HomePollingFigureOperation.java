/*
 * Fetches the home carousel entries and a popularity record for one cell and city, with an offline
 * fallback. When the network is available, it posts an obtainPolling request and writes the raw
 * reply into the notice table, keyed by cell id, inserting or updating the row. When offline, it
 * reads the last stored reply for that cell instead. Either text is then parsed the same way: the
 * head gives the result code and error message, and on code 0 the body's list becomes StrategyData
 * items and its data a CommPopularity.
 */
package com.jalnovia.business.operation;

import com.jalnovia.business.config.WSConfig;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.jalnovia.business.data.db.DBHelper;
import com.jalnovia.business.data.model.CommPopularity;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.business.data.model.StrategyData;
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

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图
 */

public class HomePollingFigureOperation implements RequestService.Operation {
	private static final String TAG = HomePollingFigureOperation.class
			.getSimpleName();
	/**
	 * Request key for the cell id. The same value is the row id of the cached reply in the notice
	 * table.
	 */
	public static final String SHOUYEIMAGEOPERATION_CELLID = "shouyeimageoperation_cellid";
	/**
	 * 城市
	 */
	public static final String SHOUYEIMAGEOPERATION_CITY = "shouyeimageoperation_city";

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, DataException,
			CustomRequestException {
		String cellid = request.getString(SHOUYEIMAGEOPERATION_CELLID);
		String city = request.getString(SHOUYEIMAGEOPERATION_CITY);
		NetworkConnection networkConnection = new NetworkConnection(context,
				WSConfig.ROOT_URL);
		String json = "{\"head\":{\"action\":\"obtainPolling\",\"resultCode\":\"0\",\"errorMsg\":\"OK!\"},\"body\":{\"data\":{\"cellId\":\""
				+ jsonEscape(cellid)
				+ "\",\"city\":\""
				+ jsonEscape(city)
				+ "\"},"
				+ Utils.getPhoneInfo(context) + "}}";
		networkConnection.setPostText(json);
		Log.v(TAG, "HomePollingFigureOperation request>>>" + json);
		// Checked once. The same flag decides both whether to fetch here and whether to store or
		// load the cache below, so the two decisions cannot disagree within one call.
		boolean online = Utils.isNetworkAvailable(context);
		String responseText = null;
		if (online) {
			final NetworkConnection.ConnectionResult result = networkConnection
					.execute();
			responseText = result.body;
			Log.v(TAG, "HomePollingFigureOperation response>>>" + responseText);
		}

		Bundle bundle = new Bundle();
		// 获取数据库的字符串
		DBHelper dbHelper = new DBHelper(context);
		SQLiteDatabase db = null;
		try {
			// An IOException from creating the database is only printed, and the writable database
			// is opened anyway.
			dbHelper.createDataBase();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		db = dbHelper.getWritableDatabase();
		// 判断是否有网络
		if (online) {
			Log.v(TAG, "有网络!");
			// 有网情况

			boolean isexist = getNoticeCache(db, cellid); // 是否已有缓存
			if (isexist) { // 更新
				// The reply is cached exactly as received, before parsing, whatever result code it
				// carries.
				updateNotice(db, cellid, responseText);
			} else { // 新增
				insertNotice(db, cellid, responseText);
			}

		} else { // 无网情况
			Log.v(TAG, "无网络!");
			// With no cached row this yields an empty string. new JSONObject rejects that with a
			// JSONException, so the bundle comes back empty.
			responseText = getNotice(db, cellid);

		}

		try {
			JSONObject msgObject = new JSONObject(responseText);
			if (msgObject.has("head")) {
				String head = msgObject.getString("head");
				Gson gson = new Gson();
				MsgHeadData commData = gson.fromJson(head, MsgHeadData.class);

				int resultcode = commData.getResultcode();
				String errmessage = commData.getErrormsg();

				if (resultcode == 0) {
					String body = msgObject.getString("body");
					Log.d("轮训图body", body);
					JSONObject bodyobject = new JSONObject(body);
					String list = bodyobject.getString("list");
					List<StrategyData> guideList;

					Type type = new TypeToken<List<StrategyData>>() {
					}.getType();
					guideList = (List<StrategyData>) gson.fromJson(list, type);
					// The cast relies on Gson creating an ArrayList for a List target type.
					bundle.putParcelableArrayList(
							"response_patro_list",
							(ArrayList<StrategyData>) guideList);

					// 解析数据data
					String data = bodyobject.getString("data");
					// On code 0, body must also contain data next to list. Otherwise getString
					// throws JSONException after the list has already been stored.
					CommPopularity lrd = gson.fromJson(data,
							CommPopularity.class);
					bundle.putParcelable(
							"response_comm_popularity", lrd);
				} else {

					List<StrategyData> guideList = new ArrayList<StrategyData>();
				}
				// Stored for success and failure alike, together with the error message below.
				bundle.putInt(
						"response_polling_figure",
						resultcode);
				bundle.putString(
						"response_error_message",
						errmessage);

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// Closed after the cache read or write. The parsing above does not touch the database.
		db.close();
		return bundle;
	}

	/**
	 * Returns the reply text cached for the id from the shouyecontent column, or an empty string
	 * when no row matches.
	 */
	private String getNotice(SQLiteDatabase db, String VillageID) {
		String sql = "SELECT * from notice" + " where id=?";
		Cursor c = db.rawQuery(sql, new String[] { VillageID });
		if (c.moveToFirst()) { // 定位第一条记录
			return c.getString(c.getColumnIndex("shouyecontent"));
		}
		return "";
	}

	/**
	 * Reports whether a cached row exists for the id, by checking whether the query returns at
	 * least one row.
	 */
	private boolean getNoticeCache(SQLiteDatabase db, String VillageID) {
		String sql = "SELECT * from notice" + " where id=?";
		Cursor c = db.rawQuery(sql, new String[] { VillageID });

		if (c.moveToFirst()) { // 定位第一条记录
			return true;
		}
		return false;
	}

	private void insertNotice(SQLiteDatabase db, String VillageID,
			String noticecontent) {

		// Bind arguments carry the id and the reply text, so quotes inside the reply cannot break
		// the SQL statement.
		String sql = "INSERT INTO notice(id,shouyecontent) values(?,?)";
		db.execSQL(sql, new Object[] { VillageID, noticecontent });

	}

	private void updateNotice(SQLiteDatabase db, String VillageID,
			String noticecontent) {
		// Parameter order matches the placeholders: the content first, then the id.
		String sql = "update notice set shouyecontent=? where id=?";
		db.execSQL(sql, new Object[] { noticecontent, VillageID });

	}

	/**
	 * Same escaping as elsewhere: JSONObject.quote escapes the value and the surrounding quotes
	 * are then stripped, and a null value becomes the text "null".
	 */
	private static String jsonEscape(String value) {
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}

}

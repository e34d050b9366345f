/*
 * Fetches the reporting strategy from the server and applies it. request posts a
 * "queryConfigLogInfo" envelope with no body. onResult maps the returned config code to
 * Config.strategyType and stores it in shared preferences. It then starts or stops the alarm
 * timer, or uploads the queued page and event data. When the server gives a non-zero result code
 * or the response cannot be parsed, the last stored code is applied instead, defaulting to "1". A
 * null result changes nothing.
 */
package com.jalnovia.statisticsservice.console;

import android.content.SharedPreferences;

import com.jalnovia.statisticsservice.network.HttpSender;
import com.jalnovia.statisticsservice.network.HttpTask;
import com.jalnovia.statisticsservice.network.IdType;
import com.jalnovia.statisticsservice.network.KeyValue;
import com.jalnovia.statisticsservice.dto.HttpRequstEvtEntry;
import com.jalnovia.statisticsservice.dto.Head;
import com.jalnovia.statisticsservice.dto.MsgHeadData;
import com.jalnovia.statisticsservice.dto.StrategyTypeID;
import com.jalnovia.statisticsservice.dto.config;
import com.jalnovia.statisticsservice.util.LogUtil2;
import com.jalnovia.statisticsservice.util.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class ConfigQueryTask extends HttpTask {
	final DataConsole outer;

	ConfigQueryTask(final DataConsole outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final Object request() {
		List<KeyValue> dataList = new ArrayList<KeyValue>();
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
		HttpRequstEvtEntry headdata = new HttpRequstEvtEntry();
		Head head = new Head();
		head.setAction("queryConfigLogInfo");
		head.setErrormsg("ok");
		head.setResultCode(0 + "");
		headdata.setHead(head);
		headdata.setBody(null);
		// Gson leaves the null body out of the JSON by default, so the envelope carries only the
		// head.
		String json = gson.toJson(headdata);
		dataList.add(new KeyValue("json", json));
		return new HttpSender(dataList, IdType.ASIA_INFO, Config.SERVER_URL).execute();
	}

	@Override
	public final void onResult(final Object result) {
		if (result != null) {
			String json = (String) result;
			try {
				JSONObject jsonObject = new JSONObject(json);
				SharedPreferences sp = null;
				// A response without a "head" member is ignored: no strategy is set and nothing is
				// stored.
				if (jsonObject.has("head")) {
					String head = jsonObject.getString("head");
					MsgHeadData headdata = new Gson().fromJson(head, MsgHeadData.class);
					int resultCode = headdata.getResultcode();
					if (resultCode == 0) {
						String body = jsonObject.getString("body");
						JSONObject jbody = new JSONObject(body);
						String data = jbody.getString("data");
						LogUtil2.logDebug("data:", data);
						config configdata = new Gson().fromJson(data, config.class);
						if (configdata != null) {
							LogUtil2.logDebug("config:", configdata.toString());
							sp = SharedPreferencesUtil.getSharedPreferences(outer.context);
							SharedPreferences.Editor edit = sp.edit();
							// Each branch below overwrites this "1". An unknown code is stored as
							// "null", which matches none of the fallback branches.
							edit.putString("configCode", "1");
							if ("0".equals(configdata.getConfigCode())) {
								// Same-day strategy: the timer is stopped, and data is uploaded
								// only when "lastqeusttime", written after a successful upload,
								// falls on a different day from now.
								Config.strategyType = StrategyTypeID.SAMEDAY;
								edit.putString("configCode", "0");
								ReceiverManagerHolder.instance.stop(outer.context);
								long lastqeusttime = sp.getLong("lastqeusttime", 1415083067061L);
								boolean sameDay = DeviceInfo.isSameDay(lastqeusttime, System.currentTimeMillis());
								if (!sameDay) {
									outer.uploadPageData();
									outer.uploadEventData();
								}
							} else if ("1".equals(configdata.getConfigCode())) {
								// Default strategy: the timer is stopped and both queues are
								// uploaded right away.
								Config.strategyType = StrategyTypeID.DEFAULT;
								edit.putString("configCode", "1");
								ReceiverManagerHolder.instance.stop(outer.context);
								outer.uploadPageData();
								outer.uploadEventData();
							} else if ("3".equals(configdata.getConfigCode())) {
								Config.strategyType = StrategyTypeID.TIMING;
								edit.putString("configCode", "3");
								edit.putString("configTime", configdata.getConfigTime());
								// The interval has to be set before start, because restartTimer
								// reads Config.reportIntervalMs. For configTime "60000" the next
								// alarm fires 60000 ms from now. A non-numeric configTime throws
								// and jumps to the fallback below without committing this editor.
								Config.reportIntervalMs = Long.parseLong(configdata.getConfigTime());
								ReceiverManagerHolder.instance.start(outer.context);
							} else {
								Config.strategyType = StrategyTypeID.ISNULL;
								edit.putString("configCode", "null");
							}
							// commit runs after the timer and upload calls above, so the stored
							// code changes only once a branch finishes without throwing.
							edit.commit();
						}
					} else {
						// A non-zero result code keeps the previously stored strategy, or "1" when
						// none was saved.
						sp = SharedPreferencesUtil.getSharedPreferences(outer.context);
						String configCode = sp.getString("configCode", "1");
						if ("0".equals(configCode)) {
							Config.strategyType = StrategyTypeID.SAMEDAY;
							ReceiverManagerHolder.instance.stop(outer.context);
							long lastqeusttime = sp.getLong("lastqeusttime", 1415083067061L);
							boolean sameDay = DeviceInfo.isSameDay(lastqeusttime, System.currentTimeMillis());
							if (!sameDay) {
								outer.uploadPageData();
								outer.uploadEventData();
							}
						}
						if ("1".equals(configCode)) {
							Config.strategyType = StrategyTypeID.DEFAULT;
							ReceiverManagerHolder.instance.stop(outer.context);
							outer.uploadPageData();
							outer.uploadEventData();
						}
						if ("3".equals(configCode)) {
							Config.strategyType = StrategyTypeID.TIMING;
							// Without a saved configTime the interval falls back to 900000 ms.
							long configTime = Long.parseLong(sp.getString("configTime", "900000"));
							Config.reportIntervalMs = configTime;
							ReceiverManagerHolder.instance.start(outer.context);
						}
					}
				}
			} catch (Exception e) {
				// Any JSON or parse error, including a missing "body" or "data" member, applies
				// the stored strategy the same way a non-zero result code does.
				SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(outer.context);
				String configCode = sp.getString("configCode", "1");
				if ("0".equals(configCode)) {
					Config.strategyType = StrategyTypeID.SAMEDAY;
					ReceiverManagerHolder.instance.stop(outer.context);
					long lastqeusttime = sp.getLong("lastqeusttime", 1415083067061L);
					boolean sameDay = DeviceInfo.isSameDay(lastqeusttime, System.currentTimeMillis());
					if (!sameDay) {
						outer.uploadPageData();
						outer.uploadEventData();
					}
				}
				if ("1".equals(configCode)) {
					Config.strategyType = StrategyTypeID.DEFAULT;
					ReceiverManagerHolder.instance.stop(outer.context);
					outer.uploadPageData();
					outer.uploadEventData();
				}
				if ("3".equals(configCode)) {
					Config.strategyType = StrategyTypeID.TIMING;
					long configTime = Long.parseLong(sp.getString("configTime", "900000"));
					Config.reportIntervalMs = configTime;
					ReceiverManagerHolder.instance.start(outer.context);
				}
			}
		}
	}
}

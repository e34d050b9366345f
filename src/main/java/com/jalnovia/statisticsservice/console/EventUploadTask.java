/*
 * Drains the stored event queue and sends it in one request. The loaded Group becomes the body
 * list of a "writingOperLog" envelope, which is serialized with Gson and posted as the "json"
 * field by EventUploadAsyncTask.
 */
package com.jalnovia.statisticsservice.console;

import com.jalnovia.statisticsservice.network.KeyValue;
import com.jalnovia.statisticsservice.dto.EvtBody;
import com.jalnovia.statisticsservice.dto.Group;
import com.jalnovia.statisticsservice.dto.Head;
import com.jalnovia.statisticsservice.dto.HttpRequstEvtEntry;
import com.jalnovia.statisticsservice.util.LogUtil2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

final class EventUploadTask extends SafeTask {
	final DataConsole outer;

	EventUploadTask(final DataConsole outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void runTask() {
		Group listEventData = outer.loadEventData();
		// An empty queue means no request; loaded records are already gone from storage before the
		// send starts, and a failed send stores them again.
		if (listEventData.size() > 0) {
			// enableComplexMapKeySerialization makes Gson write maps with non-string keys as
			// arrays of key/value pairs.
			Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
			HttpRequstEvtEntry bean = new HttpRequstEvtEntry();
			Head head = new Head();
			head.setAction("writingOperLog");
			head.setErrormsg("ok");
			head.setResultCode("0");
			EvtBody body = new EvtBody();
			body.setList(listEventData);
			bean.setHead(head);
			bean.setBody(body);
			String json = gson.toJson(bean);
			List<KeyValue> dataList = new ArrayList<KeyValue>();
			dataList.add(new KeyValue("json", json));
			// The Group itself is passed along so a failed send can put those records back into
			// AgentCore.dataGroup and save them again.
			new EventUploadAsyncTask(outer, dataList, listEventData).execute();
			LogUtil2.logDebug("SenDataConsole", "startQuest.........." + outer.context.getClass().getName());
		}
	}

}

/*
 * Loads the stored page queue and, when it holds any records, sends them as the body list of a
 * "writingTimeLog" envelope through PageUploadAsyncTask. That task also receives the Group, so
 * failed records can be saved again.
 */
package com.jalnovia.statisticsservice.console;

import com.jalnovia.statisticsservice.network.KeyValue;
import com.jalnovia.statisticsservice.dto.EvtBody;
import com.jalnovia.statisticsservice.dto.Group;
import com.jalnovia.statisticsservice.dto.Head;
import com.jalnovia.statisticsservice.dto.HttpRequstEvtEntry;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

final class PageUploadTask extends SafeTask {
	final DataConsole outer;

	PageUploadTask(final DataConsole outer) {
		super();
		this.outer = outer;
	}

	@Override
	public final void runTask() {
		Group listPageData = outer.loadPageData();
		// Nothing is sent when the queue is empty; records already loaded were removed from
		// storage, and a failed upload stores them again.
		if (listPageData.size() > 0) {
			Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
			HttpRequstEvtEntry bean = new HttpRequstEvtEntry();
			Head head = new Head();
			// Page records use action "writingTimeLog" while event records use "writingOperLog";
			// the rest of the envelope is built the same way.
			head.setAction("writingTimeLog");
			head.setErrormsg("ok");
			head.setResultCode("0");
			EvtBody body = new EvtBody();
			body.setList(listPageData);
			bean.setHead(head);
			bean.setBody(body);
			String json = gson.toJson(bean);
			List<KeyValue> dataList = new ArrayList<KeyValue>();
			dataList.add(new KeyValue("json", json));
			new PageUploadAsyncTask(outer, dataList, listPageData).execute();

		}
	}

}

package com.jalnovia.statisticsservice.console;

import android.content.SharedPreferences;

import com.jalnovia.statisticsservice.dto.Group;
import com.jalnovia.statisticsservice.network.HttpSender;
import com.jalnovia.statisticsservice.network.HttpTask;
import com.jalnovia.statisticsservice.network.IdType;
import com.jalnovia.statisticsservice.network.KeyValue;
import com.jalnovia.statisticsservice.util.LogUtil2;
import com.jalnovia.statisticsservice.util.SharedPreferencesUtil;

import java.util.List;

/**
 * Sends one page batch and records the time of a successful reply.
 */
final class PageUploadAsyncTask extends HttpTask {
    private final List dataList;
    private final Group group;
    final DataConsole outer;

    PageUploadAsyncTask(final DataConsole outer, final List<KeyValue> dataList, final Group group) {
        super();
        this.outer = outer;
        this.dataList = dataList;
        this.group = group;
    }

    /**
     * 发送上传请求
     */
    @Override
    public final Object request() {
        return new HttpSender(dataList, IdType.ASIA_INFO, Config.SERVER_URL).execute();
    }

    /**
     * 请求成功后记录本次请求时间
     */
    @Override
    public final void onResult(final Object result) {
        // A null or empty result (HttpSender gives "" for any failure) is treated as failure, so
        // the last request time is not updated.
        if (result != null && !"".equals(result)) {
            String response = (String) result;
            SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(outer.context).edit();
            // Stored in the default preferences file, not "asiawriting", so ConfigQueryTask sees
            // page and event uploads alike.
            editor.putLong("lastqeusttime", System.currentTimeMillis());
            editor.commit();
            LogUtil2.logDebug("AsiaAsyncTask", response);
        } else {
            // The records were taken out of storage when loaded; they go back for the next upload.
            synchronized (outer.listener.pendingData) {
                outer.listener.pendingData.addAll(group);
            }
            outer.savePageData();
        }
    }


}

/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): the statistics
 * SDK's actions: the upload strategy it is told (seed object statConfig) and the operation and
 * page-time records it uploads, kept in tables statOperLogs and statTimeLogs.
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StatisticsActions {

    private final Store store;

    public StatisticsActions(Store store, Actions actions) {
        this.store = store;
        actions.mc("queryConfigLogInfo", req -> req.data(store.object("statConfig").deepCopy()));
        actions.mc("writingOperLog", req -> keep(req, "statOperLogs"));
        actions.mc("writingTimeLog", req -> keep(req, "statTimeLogs"));
    }

    /**
     * The statistics back office sets the strategy: configCode "0" upload once a day, "1" upload at
     * once, "3" every configTime ms, anything else no uploads.
     */
    public void setConfig(String configCode, String configTime) {
        synchronized (store) {
            JsonObject config = store.object("statConfig");
            config.addProperty("configCode", configCode);
            config.addProperty("configTime", configTime);
        }
    }

    private JsonObject keep(Req req, String table) {
        for (JsonElement record : req.list) {
            store.table(table).add(record.deepCopy());
        }
        return req.ok();
    }
}

/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): the app list
 * servlet: the recommended apps of a kind ("ad" for the banner) and the download reports that
 * count their downloads.
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AppListActions {

    public AppListActions(final Store store, Actions actions) {
        actions.apply("listquery", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement app : store.table("apps")) {
                if (req.s("type").isEmpty() || req.s("type").equals(Json.str(app.getAsJsonObject(), "type"))) {
                    list.add(app.deepCopy());
                }
            }
            return Json.obj("Result", "0", "applist", list);
        });
        actions.apply("downloadapply", req -> {
            JsonObject app = store.find("apps", "id", req.s("id"));
            if (app == null) {
                return Json.obj("Result", "1");
            }
            app.addProperty("downloadcount", app.get("downloadcount").getAsInt() + 1);
            store.table("appDownloads").add(Json.obj("id", req.s("id"), "type", req.s("type"), "userid", req.s("userid"), "time", store.now()));
            return Json.obj("Result", "0");
        });
    }
}

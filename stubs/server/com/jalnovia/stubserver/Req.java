/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): one request as
 * the actions see it, with the helpers that build the answers.
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Req {

    public final Store store;
    /** head.action (ctrl.json), the path's last segment (tata), msgCode (apply) or action (html). */
    public final String action;
    /** The whole parsed body (ctrl.json: {head, body}); an empty object if there was none. */
    public final JsonObject raw;
    /** body.data of an MC request; the JSON body, form/multipart fields or query of the others. */
    public final JsonObject data;
    /** body.list of an MC request (empty if absent). */
    public final JsonArray list;
    /** Paths of the files uploaded with a multipart request, in order. */
    public final List<String> files = new ArrayList<String>();

    public Req(Store store, String action, JsonObject raw, JsonObject data, JsonArray list) {
        this.store = store;
        this.action = action;
        this.raw = raw != null ? raw : new JsonObject();
        this.data = data != null ? data : new JsonObject();
        this.list = list != null ? list : new JsonArray();
    }

    /** A member of data as a string ("" if absent or null). */
    public String s(String key) {
        return Json.str(data, key);
    }

    // ---- MC envelope answers: {"head":{...},"body":{"data":{...},"list":[...]}} ----

    public JsonObject ok() {
        return reply(null, null);
    }

    public JsonObject data(JsonElement data) {
        return reply(data, null);
    }

    public JsonObject list(JsonArray list) {
        return reply(null, list);
    }

    /** Success with body.data (an empty object if null) and body.list (empty if null). */
    public JsonObject reply(JsonElement data, JsonArray list) {
        return envelope(action, 0, "OK", data, list);
    }

    /** Failure: code 1 with the message the app shows. */
    public JsonObject error(String message) {
        return envelope(action, 1, message, null, null);
    }

    public static JsonObject envelope(String action, int code, String message, JsonElement data,
            JsonArray list) {
        JsonObject head = new JsonObject();
        head.addProperty("action", action);
        head.addProperty("resultcode", code);
        head.addProperty("resultCode", String.valueOf(code));
        head.addProperty("errormsg", message);
        head.addProperty("errorMsg", message);
        JsonObject body = new JsonObject();
        body.add("data", data != null ? data : new JsonObject());
        body.add("list", list != null ? list : new JsonArray());
        JsonObject o = new JsonObject();
        o.add("head", head);
        o.add("body", body);
        return o;
    }

    // ---- flat answers (/tata/app): {"resultCode":"0000","resultDesc":...,...} ----

    /** Success: resultCode "0000" plus the members of fields (may be null). */
    public JsonObject flat(JsonObject fields) {
        JsonObject o = flatError("0000", "成功");
        if (fields != null) {
            for (String k : fields.keySet()) {
                o.add(k, fields.get(k));
            }
        }
        return o;
    }

    public JsonObject flatError(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultDesc", desc);
        return o;
    }
}

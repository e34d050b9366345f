/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): small JSON
 * helpers over gson's tree model.
 */
package com.jalnovia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;

public final class Json {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** Parses leniently (unquoted keys, single quotes...); null for empty or broken text. */
    public static JsonElement parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            // parseReader reads leniently: the unquoted "list:" key some actions send is fine.
            return JsonParser.parseReader(new StringReader(text));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public static JsonArray arr(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** obj("k1", v1, "k2", v2...): values are strings, numbers, booleans or JSON elements. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** A member as a string: "" if absent or null, the text of a number or boolean. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A copy of o with only the given members (those o has). */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                r.add(k, o.get(k).deepCopy());
            }
        }
        return r;
    }

    /** Copies the members of data named in keys into o (as sent: strings stay strings). */
    public static void put(JsonObject o, JsonObject data, String... keys) {
        for (String k : keys) {
            if (data.has(k)) {
                o.add(k, data.get(k).deepCopy());
            }
        }
    }

    public static String toJson(JsonElement e) {
        return GSON.toJson(e);
    }
}

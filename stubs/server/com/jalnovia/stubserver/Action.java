/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): one action.
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonObject;

/** Answers one request; the returned object is sent as the JSON reply. */
public interface Action {
    JsonObject handle(Req req) throws Exception;
}

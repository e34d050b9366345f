/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): the registries
 * the parts fill with their actions.
 */
package com.jalnovia.stubserver;

import com.sun.net.httpserver.HttpHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Actions {

    /** ctrl.json actions, by head.action (MC envelope). */
    final Map<String, Action> mc = new HashMap<String, Action>();
    /** /tata/app/&lt;name&gt; actions (flat JSON answers). */
    final Map<String, Action> tata = new HashMap<String, Action>();
    /** ApplyServlet, by msgCode. */
    final Map<String, Action> apply = new HashMap<String, Action>();
    /** htmController/ctrl.htm pages, by action. */
    final Map<String, HtmlPage> html = new HashMap<String, HtmlPage>();
    /** Any other path (context prefix) with its own handler. */
    final Map<String, HttpHandler> http = new LinkedHashMap<String, HttpHandler>();

    public void mc(String action, Action a) {
        mc.put(action, a);
    }

    public void tata(String action, Action a) {
        tata.put(action, a);
    }

    public void apply(String msgCode, Action a) {
        apply.put(msgCode, a);
    }

    public void html(String action, HtmlPage p) {
        html.put(action, p);
    }

    public void http(String contextPath, HttpHandler h) {
        http.put(contextPath, h);
    }
}

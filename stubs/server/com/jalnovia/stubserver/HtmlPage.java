/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): one HTML page.
 */
package com.jalnovia.stubserver;

/** Answers one htmController page (query parameters in req.data) with HTML text. */
public interface HtmlPage {
    String page(Req req) throws Exception;
}

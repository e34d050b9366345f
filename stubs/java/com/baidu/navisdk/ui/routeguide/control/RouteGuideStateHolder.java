/*
 * Stand-in for com.baidu.navisdk.ui.routeguide.control.RouteGuideStateHolder (Baidu navigation
 * SDK). The route guide screen with its panels is not part of this stand-in, so there is nothing
 * to leave or restore.
 */
package com.baidu.navisdk.ui.routeguide.control;

public class RouteGuideStateHolder {

    private static final RouteGuideStateHolder INSTANCE = new RouteGuideStateHolder();

    public static RouteGuideStateHolder getInstance() {
        return INSTANCE;
    }

    public void exitPickPointMode() {
    }

    public void restoreGuidePanels() {
    }
}

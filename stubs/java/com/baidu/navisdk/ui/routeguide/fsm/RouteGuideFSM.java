/*
 * Stand-in for com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM (Baidu navigation SDK's route
 * guide state machine). Without the route guide screen the events are only logged.
 */
package com.baidu.navisdk.ui.routeguide.fsm;

import android.util.Log;

public class RouteGuideFSM {

    private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();

    public static RouteGuideFSM getInstance() {
        return INSTANCE;
    }

    public void run(String event) {
        Log.d("RouteGuideFSM", event);
    }
}

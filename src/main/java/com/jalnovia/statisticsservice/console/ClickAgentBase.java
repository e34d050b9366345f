/*
 * Static entry points over one shared AgentCore. Page and event calls are checked for empty names
 * or a null map before they are delegated. The setters write straight into Config or LogUtil2, and
 * each change takes effect on the next call that reads it.
 */
package com.jalnovia.statisticsservice.console;

import android.content.Context;
import android.text.TextUtils;

import com.jalnovia.statisticsservice.util.LogUtil2;

import java.util.Map;

public abstract class ClickAgentBase {


    /**
     * Created when the class loads; its constructor installs the crash handler.
     */
    private static final AgentCore core = new AgentCore();

    public static AgentCore getCore() {
        return core;
    }

    public static void onResume(Context context) {
        core.onResume(context);
    }

    public static void onEvent(Context context, String event_id, String event_name, Map keyValue) {

        core.onEvent(context, event_id, event_name, keyValue);
    }

    public static void onPageStart(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            LogUtil2.logVerbose("AIclickAgent", "pageName is null or empty");
            return;
        }
        core.onPageStart(pageName);
    }

    public static void onPageStartWithParams(String pageName, String eventId, Map keyValue) {
        // A null map drops the whole call, so the page is not started either.
        if (null == keyValue) {
            LogUtil2.logDebug("AIclickAgent", "input map is null");
            return;
        }
        core.onPageStartWithParams(pageName, eventId, keyValue);
    }

    public static void openActivityDurationTrack(boolean flag) {
        // Chooses between activity-based timing in onResume and onPause, and manual onPageStart
        // and onPageEnd calls.
        Config.openActivityDurationTrack = flag;
    }

    public static void onPause(Context context) {
        core.onPause(context);
    }

    public static void onPageEnd(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            LogUtil2.logVerbose("AIclickAgent", "pageName is null or empty");
            return;
        }
        core.onPageEnd(pageName);
    }

    public static void setDebugMode(boolean enabled) {
        LogUtil2.enabled = enabled;
    }

    public static void init(Context context) {
        core.init2(context);
    }


    public static void setCatchUncaughtExceptions(boolean v) {
        Config.catchUncaughtExceptions = v;
    }
}

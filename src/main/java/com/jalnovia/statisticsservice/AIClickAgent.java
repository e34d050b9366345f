package com.jalnovia.statisticsservice;

import android.content.Context;

import com.jalnovia.statisticsservice.console.DefaultAgent;

import java.util.Map;

/**
 * Static facade. Every call goes to one shared DefaultAgent, so all callers in the process share
 * the same tracking state.
 */
public class AIClickAgent {
    public static DefaultAgent agent = new DefaultAgent();

    /**
     * 本地初始化agent
     *
     * @param context
     */

    public static void init(Context context) {
        agent.init(context);
    }

    /**
     * 事件统计
     *
     * @param context
     * @param event_id   事件唯一标识
     * @param event_name 事件名称
     * @param keyValue   事件所带参数
     */
    public static void onEvent(Context context, String event_id, String event_name, Map keyValue) {
        agent.onEvent(context, event_id, event_name, keyValue);
    }

    /**
     * 页面开始
     *
     * @param pageName 页面名称定义
     */
    public static void onPageStart(String pageName) {
        agent.onPageStart(pageName);
    }

    /**
     * 页面开始所带参数
     *
     * @param pageName 页面名称标识
     * @param eventId  事件唯一标识
     * @param keyValue
     */
    public static void onPageStart(String pageName, String eventId, Map keyValue) {
        // Goes to onPageStartWithParams, which drops the whole call when keyValue is null, so the
        // page is then not started either.
        agent.onPageStartWithParams(pageName, eventId, keyValue);
    }

    /**
     * 页面结束
     *
     * @param pageName 页面名称标示
     */
    public static void onPageEnd(String pageName) {
        agent.onPageEnd(pageName);
    }

    /**
     * DEBUG调测
     *
     * @param enabled
     */
    public static void setDebugMode(boolean enabled) {
        agent.setDebugMode(enabled);
    }

    /**
     * 是否开启Activity自动统计功能
     *
     * @param auto
     */
    public static void openActivityDurationTrack(boolean auto) {
        // When true, onResume and onPause time pages by Activity class name, and the manual page
        // start and end calls are ignored.
        agent.openActivityDurationTrack(auto);
    }

    /**
     * 是否捕获Crash
     *
     * @param v
     */
    public static void setCatchUncaughtExceptions(boolean v) {
        agent.setCatchUncaughtExceptions(v);
    }

    /**
     * 页面恢复时调用
     *
     * @param context
     */
    public static void onResume(Context context) {
        agent.onResume(context);
    }

    /**
     * 页面暂停时调用
     *
     * @param context
     */
    public static void onPause(Context context) {
        agent.onPause(context);
    }
}

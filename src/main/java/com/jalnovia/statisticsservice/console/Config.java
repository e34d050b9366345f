package com.jalnovia.statisticsservice.console;

import com.jalnovia.statisticsservice.dto.StrategyTypeID;

/**
 * Process-wide mutable settings that the agent classes read directly.
 */
public final class Config {

    public static StrategyTypeID strategyType = StrategyTypeID.DEFAULT;
    public static boolean enabled = true;
    public static boolean catchUncaughtExceptions = true;
    public static boolean openActivityDurationTrack = false;
    /**
     * One minute, in milliseconds.
     */
    public static Long reportIntervalMs = new Long(60 * 1000);
    public static boolean enableReceiverUpload = true;
    /**
     * Upload address; the system property "jalnovia.server" (scheme, host and port) replaces the
     * server when it is set.
     */
    public static final String SERVER_URL = System.getProperty("jalnovia.server", "http://203.0.113.10:8095")
            + "/pmcs/masterController/ctrl.json";
}

/*
 * Callback that AgentCore implements; CrashHandler calls it on an uncaught exception.
 */
package com.jalnovia.statisticsservice.crash;

public interface CrashListener {
    void onCrash();
}

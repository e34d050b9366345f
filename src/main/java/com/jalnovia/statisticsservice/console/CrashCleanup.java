package com.jalnovia.statisticsservice.console;

/**
 * Called by AgentCore.onCrash after the page records of the crashed session are dropped: drops
 * the rest of what the agent holds in memory for it, the events not yet saved and the page
 * parameters that would be attached to the next ended pages.
 */
final class CrashCleanup {

    static void run() {
        AgentCore.dataGroup.clear();
        AgentCore.pendingEvents = null;
    }
}

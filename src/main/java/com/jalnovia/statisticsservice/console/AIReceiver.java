/*
 * On each broadcast, runs Reporter.report and uploads the stored page and event data through the
 * shared core's upload manager, then rearms the timer when the timing strategy is active.
 */
package com.jalnovia.statisticsservice.console;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnovia.statisticsservice.dto.StrategyTypeID;
import com.jalnovia.statisticsservice.util.LogUtil2;

import report.Reporter;

public class AIReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Reporter.report(context);
        ClickAgentBase.getCore().getUploadManager().uploadPageData();
        ClickAgentBase.getCore().getUploadManager().uploadEventData();
        // Only the timing strategy rearms the timer; otherwise this method schedules nothing
        // further.
        if (Config.strategyType == StrategyTypeID.TIMING) {
            ReceiverManagerHolder.instance.restartTimer(context);
        }
        LogUtil2.logDebug("Receive", "已发送");
        LogUtil2.logDebug("Receive_long", "" + Config.reportIntervalMs);
    }
}

/*
 * Times named pages and turns each finished one into a queued upload record. startPage stores the
 * start time for each name. endPage removes that time, measures how long the page was open and
 * builds a SenPageData from DeviceInfo details and AgentCore's page id and parameters. It then
 * appends the record to pendingData for the upload manager. The start-time map and pendingData are
 * each guarded by their own lock while touched.
 */
package com.jalnovia.statisticsservice.console;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalnovia.statisticsservice.dto.Group;
import com.jalnovia.statisticsservice.dto.PageClickEntry;
import com.jalnovia.statisticsservice.dto.PageData;
import com.jalnovia.statisticsservice.dto.SenPageData;
import com.jalnovia.statisticsservice.util.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PageTracker {

    private Context context;

    /**
     * Maps each page name to its start time in ms; starting a page that is already running
     * replaces its earlier start time.
     */
    private Map<String, Long> activities = new HashMap<String, Long>();

    /**
     * Finished page records waiting for upload; AgentCore clears it on a crash.
     */
    public Group pendingData = new Group();

    public PageTracker(Context context_) {
        this.context = context_;

    }

    // Ends the page whose start time is the latest.
    public final void endLongestPage() {
        // Start times are epoch ms, so any real entry exceeds the zero initial value; an empty map
        // leaves the name null and nothing ends.
        String pageNameToEnd = null;
        long duration = 0;

        synchronized (activities) {
            for (Map.Entry<String, Long> entry : activities
                    .entrySet()) {
                if (entry.getValue() > duration) {
                    duration = entry.getValue();
                    pageNameToEnd = entry.getKey();
                }
            }
        }

        if (pageNameToEnd != null) {
            endPage(pageNameToEnd);
        }
    }

    public final void startPage(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            synchronized (activities) {
                activities.put(pageName, System.currentTimeMillis());
                LogUtil2.logDebug("Activities", "setActivityNameorTime>>>>>>>>>>>>" + pageName);
            }
        }
    }

    public final void endPage(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            Long startTime = null;
            synchronized (activities) {
                startTime = activities.remove(pageName);
            }

            // Ending a page that was never started, or was already ended, only logs an error and
            // records nothing.
            if (startTime == null) {
                LogUtil2.logError(
                        "AiclickAgent",
                        String.format(
                                "please call 'onPageStart(%s)' before onPageEnd",
                                pageName));

            } else {
                // For example, a start of 1000 and a current time of 4500 give a stop time of
                // "3500". The leave time is read again below, so it can be a few ms later than
                // start plus duration.
                long duration = System.currentTimeMillis() - startTime;

                PageData pagedata = new PageData();
                pagedata.setTel(DeviceInfo.getTelephoneNumber(context));
                pagedata.setAppVersion(DeviceInfo.getAppVersion(context));
                pagedata.setCellId(DeviceInfo.getCommunityId(context));
                pagedata.setIp(DeviceInfo.getIpAddress2(context));
                pagedata.setImei(DeviceInfo.getImei(context));
                pagedata.setType(android.os.Build.VERSION.RELEASE);
                pagedata.setSysModel(Build.MODEL);
                pagedata.setEnterTime(startTime + "");
                pagedata.setPageName(pageName);
                pagedata.setPageId(AgentCore.pageId);
                pagedata.setLeaveTime(System.currentTimeMillis() + "");
                pagedata.setStopTime(duration + "");

                SenPageData senPageData = new SenPageData();
                senPageData.setSubData(pagedata);
                // Without page parameters, the record carries a list of one default-constructed
                // PageClickEntry.
                if (AgentCore.pendingEvents != null) {
                    senPageData.setSubList(AgentCore.pendingEvents);
                } else {
                    List<PageClickEntry> list = new ArrayList<PageClickEntry>();
                    list.add(new PageClickEntry());
                    senPageData.setSubList(list);
                }

                synchronized (pendingData) {
                    pendingData.add(senPageData);
                }
            }
        }
    }
}

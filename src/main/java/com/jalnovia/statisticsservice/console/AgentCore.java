/*
 * Holds the state behind the static agent API. It builds a PageTracker and a DataConsole lazily,
 * on the first call that carries a Context. It records page times and custom events, and it asks
 * the upload manager to save data on pause and after each event. The static fields pageId,
 * dataGroup and pendingEvents are shared with PageTracker, so the latest page id and page
 * parameters apply to whichever page ends next. As the CrashHandler listener, it ends the most
 * recent page when an uncaught exception occurs.
 */
package com.jalnovia.statisticsservice.console;

import android.content.Context;

import com.jalnovia.statisticsservice.crash.CrashHandler;
import com.jalnovia.statisticsservice.crash.CrashListener;
import com.jalnovia.statisticsservice.dto.EntryData;
import com.jalnovia.statisticsservice.dto.Group;
import com.jalnovia.statisticsservice.util.LogUtil2;

import java.util.List;
import java.util.Map;

public final class AgentCore implements CrashListener {
     /**
      * Regenerated on every onPageStart and stamped on each page record PageTracker builds.
      */
     public static String pageId = "";
     public static Group dataGroup = new Group();
     /**
      * Result of the last onPageStartWithParams; it stays set and is attached to every later page
      * record until replaced.
      */
     public static List pendingEvents;

    private PageTracker pageTracker;
    private DataConsole uploadManager;
    private Context appContext = null;
    private boolean initialized = false;
    private CrashHandler crashHandler = new CrashHandler();
    private boolean enabled = false;
    private EntryData entryData;

    public AgentCore() {
        crashHandler.setListener(this);
    }

    /**
     * The guard makes this run once; onResume, onEvent, onPause and init2 all call it. The upload
     * manager gets the PageTracker as its listener before queryConfig runs.
     */
    private void initialize(Context context_) {
        if (!this.initialized) {
            this.appContext = context_.getApplicationContext();
            this.entryData = new EntryData();
            this.pageTracker = new PageTracker(context_);
            this.uploadManager = new DataConsole(context_);
            this.uploadManager.setListener(this.pageTracker);
            this.uploadManager.queryConfig();
            this.initialized = true;
        }
    }

    @Override
    public void onCrash() {
        try {

                Context context_ = this.appContext;

                // If the core was never initialized, pageTracker is null here and the exception is
                // logged by the catch below.
                pageTracker.endLongestPage();

                // Emptying pendingData also drops the record endLongestPage just appended.
                this.pageTracker.pendingData.clear();
                CrashCleanup.run();

            }
        catch (Exception e) {
            LogUtil2.logErrorWithStack("Console",
                    "Exception in onAppCrash", e);
        }
    }

    public void onResume(Context context_) {
        if (context_ == null) {
            LogUtil2.logError("Console",
                    "unexpected null context in onResume");
            return;
        }

        if (!this.initialized) {
            initialize(context_);
        }

        if (Config.openActivityDurationTrack) {
            // With automatic tracking, the activity's class name serves as the page name, and
            // onPause ends the same name.
            pageTracker.startPage(context_.getClass().getName());
        }
    }

    public void onEvent(Context context, String event_id, String event_name, Map keyValue) {
        try {

            if (!this.initialized) {
                initialize(context);
            }
            Object event = entryData.addData(context, event_id, event_name, keyValue);
            // null (an invalid event id) is not queued: a stored null stops loadEventData for good.
            if (event != null) {
                dataGroup.add(event);
            }
            // Event data is saved after every addData call, even when no event was queued.
            this.uploadManager.saveEventData();
            LogUtil2.logDebug("addData2", dataGroup.size() + "");


        } catch (Exception e) {
            LogUtil2.logErrorWithStack("Console", "", e);
        }
    }

    public void onPageStart(String pageName) {
        // While automatic tracking is on, manual page calls record nothing, so only one of the two
        // paths times pages; the page id still changes.
        if (!Config.openActivityDurationTrack) {
            try {
                pageTracker.startPage(pageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pageId = DeviceInfo.generateId(15);
    }

    public void onPageStartWithParams(String pageName, String eventId, Map keyValue) {
        onPageStart(pageName);
        try {
            if (entryData == null) {
                entryData = new EntryData();
            }
            // Replaces any earlier parameters; PageTracker.endPage attaches this list to the page
            // record.
            pendingEvents = entryData.addData(eventId, keyValue);

        } catch (Exception e) {
            LogUtil2.logErrorWithStack("Console", "", e);
        }
    }


    public DataConsole getUploadManager() {
        return uploadManager;
    }

    public void onPause(Context context_) {
        if (context_ == null) {
            LogUtil2.logError("Console",
                    "unexpected null context in onPause");
            return;
        }

        if (!this.initialized) {
            this.initialize(context_);
        }

        if (Config.openActivityDurationTrack) {
            pageTracker.endPage(context_.getClass().getName());
        }
        try {
            // Page data is saved on every pause, whether or not a page just ended.
            this.uploadManager.savePageData();

        } catch (Exception e) {
            LogUtil2.logErrorWithStack("Console",
                    "Exception occurred in Aiclick.onRause(). ", e);
        }

    }

    public void onPageEnd(String pageName) {
        if (!Config.openActivityDurationTrack) {
            try {
                pageTracker.endPage(pageName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void init2(Context context_) {
        if (context_ == null) {
            LogUtil2.logError("Console",
                    "unexpected null context in init()");
            return;
        }
        if (!this.initialized) {
            initialize(context_);
        }

    }
}

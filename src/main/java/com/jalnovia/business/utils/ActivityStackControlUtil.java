package com.jalnovia.business.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity 栈：界面创建时加入，销毁时移除。
 */
public final class ActivityStackControlUtil {

    private static final List<Activity> activityList = new ArrayList<Activity>();

    private ActivityStackControlUtil() {
    }

    public static synchronized void add(Activity activity) {
        activityList.add(activity);
    }

    public static synchronized void remove(Activity activity) {
        activityList.remove(activity);
    }
}

/*
 * Stand-in for com.baidu.navisdk.util.common.LogUtil (Baidu navigation SDK): logging.
 */
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

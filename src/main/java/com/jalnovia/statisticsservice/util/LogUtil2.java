package com.jalnovia.statisticsservice.util;

import android.util.Log;

public final class LogUtil2 {
    /**
     * A public mutable flag. Setting it to false silences every method here at once.
     */
    public static boolean enabled = true;//总开关

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void logErrorWithStack(String tag, String errmsg,
                                         Exception ex) {
        if (enabled) {
            // Writes one line for the message, then one line per stack frame.
            Log.e(tag, ex.toString() + ":  [" + errmsg + "]");
            StackTraceElement[] stacks = ex.getStackTrace();
            for (StackTraceElement stack : stacks) {
                Log.e(tag, "        at\t " + stack.toString());
            }
        }
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logVerboseWithException(String tag, String errmsg,
                                               Exception ex) {
        if (enabled) {
            // Only ex.toString() is written, without the stack trace, unlike logErrorWithStack.
            Log.v(tag, ex.toString() + ":  [" + errmsg + "]");
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }
}

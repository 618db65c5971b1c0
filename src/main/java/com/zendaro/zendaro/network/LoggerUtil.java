/*
 * Wraps android.util.Log at five levels, forwarding each call only when the BaseApis logging
 * switch is on.
 */
package com.zendaro.zendaro.network;

import android.util.Log;

public class LoggerUtil {
    /**
     * log开关
     */
    private static final boolean LOG_ENABLE = BaseApis.openLoger;

    /**
     * Each level follows this same guard-then-forward shape.
     */
    public static void i(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }
}

/*
 * Wraps the platform Log error and debug calls behind one static switch. The switch starts from
 * AppConfig.isDebug() and can be changed at runtime with setDebug. While it is off, every call
 * does nothing.
 */
package com.galdeza.libs.base.util;

import android.util.Log;

import com.galdeza.libs.base.application.AppConfig;

/**
 * log util
 */

public class LogUtil {

    /**
     * Read on each call, so setDebug applies to all later log calls.
     */
    private static boolean ENABLED = AppConfig.isDebug();

    public static void setDebug(boolean debug){
        ENABLED = debug;
    }

    public static void e(String tag, String msg) {
        if (ENABLED) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (ENABLED) {
            Log.e(tag, msg, t);
        }
    }

    public static void d(String tag, String msg) {
        if (ENABLED) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (ENABLED) {
            Log.d(tag, msg, t);
        }
    }
}

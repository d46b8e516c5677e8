/*
 * Info lines depend on RecorderManager's debug flag, while warnings and errors always reach the
 * Android log.
 */
package com.rd.vecore.utils;

import com.rd.recorder.RecorderManager;

/**
 * SDK log: info only while the SDK is in debug mode.
 */
public class Log {
    public static void i(String tag, String msg) {
        if (RecorderManager.isDebugable()) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

// Stand-in for the RD SDK's com.rd.lib.utils.LogUtil (RdBase library, not served by any registry).
package com.rd.lib.utils;

import android.util.Log;

public class LogUtil {
    private static boolean debug;
    private static String tag = "RdLib";

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void setTag(String t) {
        tag = t;
    }

    public static void e(String t, String msg) {
        Log.e(t, String.valueOf(msg));
    }

    public static void i(String t, String msg) {
        if (debug) Log.i(t, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void log(String t, String msg) {
        if (debug) Log.d(t, String.valueOf(msg));
    }
}

/*
 * Thin static wrappers over android.util.Log, with tags taken from a class's simple name.
 */
package com.galdeza.shockwave.util;

import android.util.Log;

/** android.util.Log under the app's own tags. */
public class Logger {
    public static String getTag(Class<?> cls) {
        return cls.getSimpleName();
    }

    public static void log(String tag, String msg) {
        // Logs at info level; debug and error use Log.d and Log.e.
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}

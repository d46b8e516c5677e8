/*
 * Writes a message to the Android log at info level under the tag xpkuisdk.
 */
package com.rd.xpkuisdk.utils;

import android.util.Log;

/** Log of the SDK screens. */
public class AppLogger {
    private static final String TAG = "xpkuisdk";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}

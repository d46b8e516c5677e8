/*
 * Static methods with no state; each writes one debug line with the tag Analytics, starting with
 * resume, pause or event, followed by the page, or by the event and label.
 */
package com.rd.ianalysis;

import android.content.Context;
import android.util.Log;

/**
 * The SDK screens' analytics entry. No analytics backend ships with this build, so page and event
 * reports only go to the debug log.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void onResume(Context context, String page) {
        Log.d(TAG, "resume " + page);
    }

    public static void onPause(Context context, String page) {
        Log.d(TAG, "pause " + page);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.d(TAG, "event " + event + " " + label);
    }
}

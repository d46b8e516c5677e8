/*
 * Writes failure messages to the Android log at error level under the tag XpkEditor.
 */
package com.rd.xpkuisdk.utils;

import android.util.Log;

/**
 * Trail of the editor's export and preview failures.
 */
public class ErrorLog {
    public static void record(String message) {
        Log.e("XpkEditor", message);
    }
}

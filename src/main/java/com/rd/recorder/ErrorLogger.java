/*
 * Writes recorder warnings to the Android log under one tag; plain messages only while
 * RecorderManager reports debug mode, throwables always.
 */
package com.rd.recorder;

import android.util.Log;

/**
 * Recorder error trail; written to the log while the recorder is debuggable.
 */
class ErrorLogger {
    private static final String TAG = "RdRecorder";

    static void writeLog(String message) {
        if (RecorderManager.isDebugable()) {
            Log.w(TAG, message);
        }
    }

    static void writeThrowable(Throwable e) {
        Log.w(TAG, e);
    }
}

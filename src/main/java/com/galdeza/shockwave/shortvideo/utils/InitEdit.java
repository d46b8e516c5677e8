/*
 * Initialises the video SDK at most once per process, giving it a working folder on external
 * storage and the app's key pair.
 */
package com.galdeza.shockwave.shortvideo.utils;

import android.app.Activity;
import android.os.Environment;

import com.rd.veuisdk.SdkEntry;

/** Starts the video SDK (camera, editor) with the app's keys; needs storage access. */
public class InitEdit {

    private static final String APP_KEY = "YOUR_RD_APP_KEY";
    private static final String APP_SECRET = "YOUR_RD_APP_SECRET";

    private final Activity activity;

    public InitEdit(Activity activity) {
        this.activity = activity;
    }

    public boolean init() {
        // A second call skips initialisation and reports success; otherwise the SDK's own result
        // is returned.
        if (SdkEntry.isInitialized()) return true;
        return SdkEntry.initialize(activity, Environment.getExternalStorageDirectory() + "/com.galdeza.shockwave/", APP_KEY, APP_SECRET);
    }
}

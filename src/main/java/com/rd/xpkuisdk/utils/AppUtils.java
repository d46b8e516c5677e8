/*
 * Editing-screen helpers: delete a file, show a short toast, and decide whether the device is
 * strong enough for full-quality preview.
 */
package com.rd.xpkuisdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * Small helpers of the editing screen.
 */
public class AppUtils {
    /** Deletes a cached file, e.g. the trailer rendered for one export. */
    public static void clearCache(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Full-quality preview needs at least four cores and a 128 MB heap. */
    public static boolean supportsHighQuality(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is the app's heap limit in MB: 8 cores with 256 gives true, and 4 cores
        // with 96 gives false.
        return Runtime.getRuntime().availableProcessors() >= 4 && am.getMemoryClass() >= 128;
    }
}

/*
 * Static helpers that read the display metrics of the context's resources. The values follow the
 * current configuration, so width and height swap on rotation.
 */
package com.galdeza.shockwave.capture;

import android.content.Context;

/** The display's current size in pixels. */
public class ScreenMetrics {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

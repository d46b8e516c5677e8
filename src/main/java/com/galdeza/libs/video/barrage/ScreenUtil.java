/*
 * Reads the context's current display metrics, so the values follow the screen's present
 * orientation.
 */
package com.galdeza.libs.video.barrage;

import android.content.Context;

/**
 * Screen size in pixels.
 */
class ScreenUtil {
    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

/*
 * Converts dp to whole pixels: 15 dp at density 1.5 is 22.5, and adding 0.5 before the cast gives
 * 23.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

/** dp to px with the display's density. */
public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

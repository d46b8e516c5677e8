/*
 * Converts raw sensor angles into right-angle orientations, with a dead band against jitter, and
 * reads the display's current rotation in degrees.
 */
package com.rd.recorder;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

class OrientationUtils {
    private static final int HYSTERESIS = 5;

    /** Snaps a sensor angle to 0/90/180/270, keeping the previous value until the angle moves well past a boundary. */
    static int smoothOrientation(int orientation, int previous) {
        // With no earlier value there is nothing to hold, so the angle is snapped at once.
        boolean change = previous == OrientationEventListener.ORIENTATION_UNKNOWN;
        if (!change) {
            int dist = Math.abs(orientation - previous);
            // Distance is taken around the circle: previous 0 and angle 350 are 10 apart, not 350.
            dist = Math.min(dist, 360 - dist);
            change = dist >= 45 + HYSTERESIS;
        }
        // Snaps to the nearest multiple of 90: previous 90 and angle 141 differ by 51, so
        // (141+45)/90*90 gives 180; angle 130 differs by only 40 and keeps 90.
        return change ? ((orientation + 45) / 90 * 90) % 360 : previous;
    }

    static int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}

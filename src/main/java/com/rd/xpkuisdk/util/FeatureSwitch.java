/*
 * Global, mutable editor switches read by the screens: two preview aspect ratios and an on/off
 * flag.
 */
package com.rd.xpkuisdk.util;

/**
 * Screen-level switches of the editor: landscape layouts and the preview aspect ratios.
 */
public class FeatureSwitch {
    /** Preview ratio of the speed and crop screens (width / height). */
    public static float aspectRatio = 16f / 9f;
    /** Preview ratio of the picture editor. */
    public static float defaultAspectRatio = 1f;
    /**
     * False until setEnabled(true) is called.
     */
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}

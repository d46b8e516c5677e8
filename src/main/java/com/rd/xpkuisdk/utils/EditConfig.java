/*
 * Static editor settings shared by all screens, read and written through plain accessors; nothing
 * here checks the values that are set.
 */
package com.rd.xpkuisdk.utils;

/**
 * Editor settings shared by the screens: preview shape and quality, codec choice, export state.
 */
public class EditConfig {
    public static float previewAspectRatio = 16f / 9f;
    /**
     * Starts at 1.5 until setPreviewQuality changes it.
     */
    private static float previewQuality = 1.5f;
    private static boolean hardwareCodec = true;
    /**
     * Starts false; hardwareCodec starts true and has only a getter here.
     */
    private static boolean softwareForced;
    private static boolean exporting;

    public static void setPreviewQuality(float quality) {
        previewQuality = quality;
    }

    public static boolean isHardwareCodecEnabled() {
        return hardwareCodec;
    }

    public static boolean isSoftwareCodecForced() {
        return softwareForced;
    }

    public static void setSoftwareCodecForced(boolean forced) {
        softwareForced = forced;
    }

    public static void setExporting(boolean on) {
        exporting = on;
    }
}

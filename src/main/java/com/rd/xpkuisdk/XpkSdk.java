/*
 * Reads the editor's settings from the SdkService that SdkEntry returns: the two mode getters turn
 * flags of its UI config into 1 or 0, giving 0 when no UI config is set, and the bitrate is fixed.
 * VideoTrailer holds the trailer timings as whole numbers.
 */
package com.rd.xpkuisdk;

import com.rd.veuisdk.SdkEntry;
import com.rd.veuisdk.SdkService;

/**
 * What the editor screens read of the SDK's configuration.
 */
public class XpkSdk {
    /** A trailer clip appended on export: its file and length, fade and blur times (ms). */
    public static class VideoTrailer {
        public final String trailerPath;
        public final int trailerDuration;
        public final int fadeDuration;
        public final int blurDuration;

        public VideoTrailer(String trailerPath, float trailerDuration, float fadeDuration) {
            this.trailerPath = trailerPath;
            // The float times are cut to int, so 1500.9 becomes 1500.
            this.trailerDuration = (int) trailerDuration;
            this.fadeDuration = (int) fadeDuration;
            this.blurDuration = (int) fadeDuration;
        }
    }

    public static SdkService getXpksdkService() {
        return SdkEntry.getSdkService();
    }

    /** 1 for the MV editing layout (16:9 preview). */
    public static int getEditMode() {
        // getUIConfig is called twice, once for the null check and once for the flag.
        return getXpksdkService().getUIConfig() != null && getXpksdkService().getUIConfig().enableMV ? 1 : 0;
    }

    /** 1 when titles and effects are edited outside the main menu. */
    public static int getTitleMode() {
        return getXpksdkService().getUIConfig() != null && getXpksdkService().getUIConfig().enableTitlingOuter ? 1 : 0;
    }

    /** Export bitrate in Mbit/s; -1 leaves the encoder's default. */
    public static double getExportBitrate() {
        return -1.0;
    }
}

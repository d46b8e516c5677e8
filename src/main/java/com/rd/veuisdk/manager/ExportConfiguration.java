/*
 * Immutable export options copied from a builder, with two values derived during the copy: the
 * edit limit becomes milliseconds, and the watermark switch follows whether a watermark path was
 * set. Builder setters store values without checks.
 */
package com.rd.veuisdk.manager;

import android.graphics.RectF;

/**
 * Export settings; built with {@link Builder}. The edit limit is given in seconds and kept in ms;
 * trailer times are in ms.
 */
public class ExportConfiguration {
    public final String savePath;
    public final String trailerPath;
    public final float trailerDuration;
    /** The trailer has no fade unless one is set. */
    public final float trailerFadeDuration = 0;
    /**
     * Truncated to whole ms: 12.5 s becomes 12500, and an unset limit stays 0.
     */
    public final int exportVideoDuration;
    public final String watermarkPath;
    public final boolean enableWatermark;
    /** Watermark place as fractions of the frame; when null, watermarkPosition names a corner. */
    public final RectF watermarkShowRectF;
    /**
     * Fixed at 0 for every instance; the builder's RectF goes to watermarkShowRectF instead.
     */
    public final int watermarkPosition = 0;

    private ExportConfiguration(Builder b) {
        savePath = b.savePath;
        trailerPath = b.trailerPath;
        trailerDuration = b.trailerDuration;
        exportVideoDuration = (int) (b.videoDuration * 1000);
        watermarkPath = b.watermarkPath;
        // Set whenever a watermark path is non-null; nothing checks that the file exists.
        enableWatermark = b.watermarkPath != null;
        // The builder's position rectangle is kept by reference, and is null when unset.
        watermarkShowRectF = b.watermarkPosition;
    }

    public static class Builder {
        private String savePath;
        private String trailerPath;
        private float trailerDuration;
        private float videoDuration;
        private String watermarkPath;
        private RectF watermarkPosition;

        public Builder setSavePath(String path) {
            savePath = path;
            return this;
        }

        public Builder setTrailerPath(String path) {
            trailerPath = path;
            return this;
        }

        /**
         * Stored unconverted, unlike the edit limit.
         */
        public Builder setTrailerDuration(float duration) {
            trailerDuration = duration;
            return this;
        }

        /**
         * Seconds; converted to ms when built.
         */
        public Builder setVideoDuration(float duration) {
            videoDuration = duration;
            return this;
        }

        public Builder setWatermarkPath(String path) {
            watermarkPath = path;
            return this;
        }

        public Builder setWatermarkPosition(RectF position) {
            watermarkPosition = position;
            return this;
        }

        public ExportConfiguration get() {
            return new ExportConfiguration(this);
        }
    }
}

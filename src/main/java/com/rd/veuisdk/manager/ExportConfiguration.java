package com.rd.veuisdk.manager;

import android.graphics.RectF;

/**
 * Export settings; built with {@link Builder}. Durations are in seconds (trailer in ms).
 */
public class ExportConfiguration {
    public final String savePath;
    public final String trailerPath;
    public final float trailerDuration;
    public final float videoDuration;
    public final String watermarkPath;
    public final RectF watermarkPosition;

    private ExportConfiguration(Builder b) {
        savePath = b.savePath;
        trailerPath = b.trailerPath;
        trailerDuration = b.trailerDuration;
        videoDuration = b.videoDuration;
        watermarkPath = b.watermarkPath;
        watermarkPosition = b.watermarkPosition;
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

        public Builder setTrailerDuration(float duration) {
            trailerDuration = duration;
            return this;
        }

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

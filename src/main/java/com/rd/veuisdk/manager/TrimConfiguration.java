/*
 * Holds trim-screen options as public final fields copied once from a Builder: chain the setters,
 * then call get() to take an immutable snapshot.
 */
package com.rd.veuisdk.manager;

/**
 * Trim screen settings; built with {@link Builder}. The trim duration is in seconds.
 */
public class TrimConfiguration {
    public final boolean default1x1CropMode;
    public final int trimReturnMode;
    public final int trimType;
    public final boolean enable1x1;
    public final int trimDuration;

    private TrimConfiguration(Builder b) {
        default1x1CropMode = b.default1x1CropMode;
        trimReturnMode = b.trimReturnMode;
        trimType = b.trimType;
        enable1x1 = b.enable1x1;
        trimDuration = b.trimDuration;
    }

    /**
     * Unset options keep Java defaults: false for the two flags and 0 for trimReturnMode, trimType
     * and trimDuration.
     */
    public static class Builder {
        private boolean default1x1CropMode;
        private int trimReturnMode;
        private int trimType;
        private boolean enable1x1;
        private int trimDuration;

        public Builder setDefault1x1CropMode(boolean mode) {
            default1x1CropMode = mode;
            return this;
        }

        public Builder setTrimReturnMode(int mode) {
            trimReturnMode = mode;
            return this;
        }

        public Builder setTrimType(int type) {
            trimType = type;
            return this;
        }

        public Builder enable1x1(boolean enable) {
            enable1x1 = enable;
            return this;
        }

        /**
         * Whole seconds, stored without any range check.
         */
        public Builder setTrimDuration(int seconds) {
            trimDuration = seconds;
            return this;
        }

        /**
         * Each call builds a new configuration from the builder's current values, so later setter
         * calls don't change configurations already returned.
         */
        public TrimConfiguration get() {
            return new TrimConfiguration(this);
        }
    }
}

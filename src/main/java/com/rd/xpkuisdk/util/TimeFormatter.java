/*
 * Formats a millisecond count as clock text.
 */
package com.rd.xpkuisdk.util;

import java.util.Locale;

/**
 * Play-time text: "mm:ss", with hours when asked for or needed, and tenths of a second when asked for.
 */
public class TimeFormatter {
    public static String format(long ms) {
        return format(ms, false, false);
    }

    public static String format(long ms, boolean withHours, boolean withTenths) {
        // Negative times show as zero. Example: 3,723,456 ms gives 3723 s and 1 hour, so the hour
        // form applies: 01:02:03, or 01:02:03.4 with tenths.
        ms = Math.max(0, ms);
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        String text = (withHours || hours > 0)
                ? String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        return withTenths ? text + "." + (ms % 1000) / 100 : text;
    }
}

/*
 * Keeps a start time and a maximum span, 30 seconds by default, in static state shared by every
 * caller; each checkLimit call either asks RecorderManager to reconnect or reports a timeout.
 */
package com.rd.recorder;

class RecordDurationLimiter {
    private static long startTime = 0;
    private static int maxDurationMs = 30 * 1000;

    static void start() {
        startTime = System.currentTimeMillis();
    }

    static int getMaxDuration() {
        return maxDurationMs;
    }

    /**
     * Returns 1 while the elapsed time is below the maximum duration, 0 once it is reached.
     */
    static int checkLimit() {
        int result = 1;
        // E.g. started at t and checked at t+29999 ms it reconnects, at t+30000 it times out;
        // without start() elapsed time counts from the epoch.
        if ((System.currentTimeMillis() - startTime) < getMaxDuration()) {
            RecorderManager.reconnectLive();
            result = 1;
        } else {
            RecorderManager.onReconnectTimeout();
            result = 0;
        }
        return result;
    }

    static void setMaxDuration(int maxDurationMs) {
        RecordDurationLimiter.maxDurationMs = maxDurationMs;
    }

}

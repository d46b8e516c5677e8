/*
 * Counts started activities to tell when the app as a whole enters and leaves the foreground, and
 * reports each change through ProbeUtil. onActivityStarted raises the counter and, when the app
 * was in the background, records startTime and sends a start report. onActivityStopped lowers the
 * counter and, once it reaches zero, records stopTime and sends a stop report carrying the
 * foreground time. The counter, the flag and the timestamps are static, so every registered
 * instance shares them.
 */
package com.galdeza.libs.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * App在前后台活动状态跟踪
 */

public class AppActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities that have been started but not yet stopped; zero means none is visible.
     */
    private static int activityCount;

    private static boolean isForeground = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        // Only the first start moves the app to the foreground. Moving from activity A to B starts
        // B before A stops, so the count goes 1, 2, 1 and no report is sent.
        if (!isForeground) {
            isForeground = true;
            startTime = System.currentTimeMillis();
            reportStart();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Reports only when the last started activity stops, ending the foreground period that
        // began in onActivityStarted.
        if (activityCount == 0 && isForeground) {
            isForeground = false;
            stopTime = System.currentTimeMillis();
            reportStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void reportStart() {
        // Both reports are skipped unless ProbeUtil.isClassAvailable accepts this class name.
        if (ProbeUtil.isClassAvailable("com.galdeza.libs.user.UserUtil")) {
            String type = "2005";
            String ctype = "1.1";
            String sysuserid = "1300";
            String thirduserid = null;
            String followedid = null;
            String remark = null;
            ProbeUtil.probeApp(type, ctype, sysuserid, thirduserid, followedid, remark);
        }
    }

    public static long startTime;

    public static long stopTime;

    private void reportStop(Activity activity) {
        if (ProbeUtil.isClassAvailable("com.galdeza.libs.user.UserUtil")) {
            String type = "2005";
            String ctype = "1.1";
            String sysuserid = "1311";
            String thirduserid = null;
            String followedid = null;
            // time spent in the foreground, in milliseconds
            String remark = (stopTime - startTime) + "";
            // For example, startTime 1000 and stopTime 61000 give the remark "60000".
            ProbeUtil.probeApp(type, ctype, sysuserid, thirduserid, followedid, remark);
        }
    }
}

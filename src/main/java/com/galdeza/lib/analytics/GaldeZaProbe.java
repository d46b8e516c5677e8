/*
 * Records analytics events into a database queue for GaldeZaProbeService to upload. A plain event
 * stores its wall-clock time, while a begin/end pair stores the milliseconds between the two
 * calls. The first queued event starts the upload service once per process.
 */
package com.galdeza.lib.analytics;

import android.content.Context;
import android.content.Intent;

import com.galdeza.lib.analytics.db.AnalyticsDao;
import com.galdeza.lib.analytics.db.event.AnalyticsEvent;
import com.galdeza.lib.analytics.service.GaldeZaProbeService;
import com.galdeza.libs.util.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件：事件入库排队，由 GaldeZaProbeService 每30秒上报一次。
 * A plain event carries its time; a begin/end pair carries the time between the two, in ms.
 */
public class GaldeZaProbe {

    /**
     * Holds the begin time for each event id; a second begin for the same id replaces the first.
     */
    private static final Map<String, Long> beginTimes = new HashMap<>();
    private static boolean serviceStarted;

    public static void onEvent(String eventId) {
        queue(eventId, System.currentTimeMillis());
    }

    public static synchronized void onEventBegin(String eventId) {
        beginTimes.put(eventId, System.currentTimeMillis());
    }

    public static synchronized void onEventEnd(String eventId) {
        // Removing the begin time means an end with no begin, or a repeated end, queues nothing.
        Long begin = beginTimes.remove(eventId);
        if (begin != null) {
            queue(eventId, System.currentTimeMillis() - begin);
        }
    }

    private static synchronized void queue(String eventId, long eventTime) {
        Context context = Config.getContext();
        // Events are dropped, not kept, until Config has a context.
        if (context == null) {
            return;
        }
        AnalyticsDao.getInstance().insert(new AnalyticsEvent(eventId, eventTime));
        // The flag is set before startService, so the service is started at most once per process
        // even if that start fails.
        if (!serviceStarted) {
            serviceStarted = true;
            context.startService(new Intent(context, GaldeZaProbeService.class));
        }
    }
}

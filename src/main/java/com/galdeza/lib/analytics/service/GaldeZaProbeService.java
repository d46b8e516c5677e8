/*
 * Runs a repeating background job every 30 seconds. Once AuthUtil reports validity, the job clears
 * already fetched events when the galdeza_probe_commit_state preference is true, reads events from
 * AnalyticsDao, joins them into one string and passes it to ProbeUtil.probeSDK; until then each
 * run calls AuthUtil.auth instead. The timer is scheduled from a separate thread and cancelled in
 * onDestroy.
 */
package com.galdeza.lib.analytics.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.galdeza.lib.analytics.db.AnalyticsDao;
import com.galdeza.lib.analytics.db.event.AnalyticsEvent;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.ProbeUtil;
import com.galdeza.libs.util.SharedPreferencesHelper;
import com.galdeza.libs.util.auth.AuthUtil;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GaldeZaProbeService extends Service {

    private Timer timer;
    private TimerTask probeTask;
    private final int intervalMs = 30 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();

        timer = new Timer();
        probeTask = new TimerTask() {
            @Override
            public void run() {
                if (AuthUtil.isValid()) {
                    boolean commited = SharedPreferencesHelper.getInstance(Config.getContext())
                            .getBoolean("galdeza_probe_commit_state", false);
                    if (commited) {
                        AnalyticsDao.getInstance().deleteCommitted();
                    }

                    List<AnalyticsEvent> list = AnalyticsDao.getInstance().fetchPending();
                    if (list != null && list.size() > 0) {
                        // Builds eventId_eventTime pairs separated by |; for events (a, 1000) and
                        // (b, 2000) the result is a_1000|b_2000.
                        String analyticsList = "";
                        for (int i = 0; i < list.size(); i++) {
                            AnalyticsEvent event = list.get(i);
                            analyticsList = analyticsList
                                    + (TextUtils.isEmpty(analyticsList) ? "" : "|")
                                    + event.getEventId() + "_" + event.getEventTime();
                        }
                        if (!TextUtils.isEmpty(analyticsList)) {
                            ProbeUtil.probeSDK(analyticsList);
                        }
                    }
                } else {
                    AuthUtil.auth();
                }
            }
        };

        // Copied into locals because onDestroy nulls the fields; the thread keeps its own
        // references.
        final Timer scheduleTimer = timer;
        final TimerTask scheduleTask = probeTask;
        new Thread() {
            public void run() {
                super.run();
                try {
                    // First run is immediate, then repeats with fixed delay, so a late run pushes
                    // later ones back.
                    scheduleTimer.schedule(scheduleTask, new Date(), intervalMs);
                } catch (IllegalStateException e) {
                    // The service was destroyed before scheduling; nothing to run.
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops future runs; a run already in progress finishes.
        probeTask.cancel();
        timer.cancel();

        probeTask = null;
        timer = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

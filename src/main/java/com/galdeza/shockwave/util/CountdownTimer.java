/*
 * All timing runs on one main-thread Handler with a single tick Runnable: start and resume fix an
 * end time from elapsedRealtime and post the tick, and each tick reports the time left and reposts
 * itself. pause, cancel and destroy remove the tick, and remaining carries the time left across a
 * pause.
 */
package com.galdeza.shockwave.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that can be paused and resumed: reports the time left once at
 * start and then every interval, and finishes when the duration has run out.
 */
public class CountdownTimer {

    public interface CountdownListener {
        void onInterval(long millisUntilFinished);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration;
    private long interval = 1000L;
    private long endTime;
    private long remaining;
    private boolean running;
    private CountdownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Time left comes from the fixed end time, so handler delays do not build up across
            // ticks.
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                remaining = 0;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onInterval(left);
            }
            // The last wait is cut to what is left, so the finish lands on time: 2500 ms with a
            // 1000 ms interval reports 2500, 1500 and 500, then finishes 500 ms later.
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /** The first report is posted, so a listener set right after start still gets it. */
    public void start() {
        remaining = duration;
        resumeFrom(remaining);
    }

    private void resumeFrom(long left) {
        // Removing first keeps a second start from running two ticks at once.
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + left;
        running = true;
        handler.post(tick);
    }

    public void pause() {
        if (running) {
            remaining = Math.max(0, endTime - SystemClock.elapsedRealtime());
            handler.removeCallbacks(tick);
            running = false;
        }
    }

    public void resume() {
        // Does nothing while running or once nothing is left, as after cancel or finish.
        if (!running && remaining > 0) {
            resumeFrom(remaining);
        }
    }

    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        remaining = 0;
    }

    public void destroy() {
        cancel();
        listener = null;
    }
}

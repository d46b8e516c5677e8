/*
 * Counts down in milliseconds by posting message 1 to a Handler: start fixes an end time and posts
 * a tick at once, and each tick recomputes what remains, calls onTick on interval steps,
 * reschedules itself, and calls onFinish2 when time runs out. Pause drops queued ticks and keeps
 * the last remaining time, which resume uses as the new total. Once release nulls the handler,
 * nothing further is posted.
 */
package com.galdeza.libs.ad.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * 以毫秒为单位的倒数计时器
 *
 */
public class CountdownTimer {

    private long endTime;
    private long remaining;// total remaining time
    /**
     * -1 until set; start needs this or intervalTime above zero.
     */
    private long totalTime = -1;// setup total time
    private long intervalTime = 0;// interval time

    private boolean paused = false;
    private long pausedRemaining;

    /**
     * Created on the constructing thread's Looper, so ticks and listener calls run there; that
     * thread must have a Looper.
     */
    private TimerHandler handler;
    private TickListener listener;

    public CountdownTimer() {
        handler = new TimerHandler(this);
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void start() {

        // With totalTime still -1 but an interval set, endTime is already past and the first tick
        // finishes at once.
        if (totalTime <= 0 && intervalTime <= 0) {
            throw new RuntimeException("you must set the totalTime > 0 or intervalTime >0");
        }

        this.endTime = SystemClock.elapsedRealtime() + totalTime;

        // Ensure we get a tick first
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public void cancel() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeCallbacks(null);
            handler = null;
        }
    }

    public void pause() {
        if (handler != null) {
            handler.removeMessages(1);
            paused = true;
            // Saves remaining as of the last tick; time elapsed since then is counted again after
            // resume.
            pausedRemaining = remaining;
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            totalTime = pausedRemaining;
            start();
        }
    }

    private void tick() {

        remaining = endTime - SystemClock.elapsedRealtime();

        // Time is up
        if (remaining <= 0) {
            // Finishing and the following cancel happen only when a listener is set; without one,
            // nothing more is posted either way.
            if (listener != null) {
                listener.onFinish2();
                cancel();
            }
            // If not yet on our interval
        } else if (remaining < intervalTime || intervalTime <= 0) {
            // Schedule the next tick for the rest of the time
            if (handler != null) {
                // Under one interval left, or no interval set: wait out the rest without an onTick
                // so the next tick lands on the end.
                handler.sendEmptyMessageDelayed(1, remaining);
            }
        } else {

            long start = SystemClock.elapsedRealtime();

            if (listener != null) {
                listener.onTick(remaining);
            }

            // Subtract the time spent in the callback from the interval;
            // if that is already over, add whole intervals until it is not
            long delay = start + intervalTime - SystemClock.elapsedRealtime();
            // With interval 500, a callback taking 120 ms gives delay 380; one taking 1200 ms
            // gives -700, raised to 300.
            while (delay < 0) {
                delay += intervalTime;
            }
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, delay);
            }
        }
    }

    private static class TimerHandler extends Handler {
        WeakReference<CountdownTimer> ref;

        TimerHandler(CountdownTimer timer) {
            ref = new WeakReference<>(timer);
        }

        @Override
        public void handleMessage(Message msg) {

            // The weak reference lets a discarded timer be collected; its queued messages then do
            // nothing.
            CountdownTimer tcb = ref.get();
            if (tcb != null) {
                switch (msg.what) {
                    case 1:
                        if (!tcb.paused) {
                            tcb.tick();
                        }
                        break;
                    case 2:
                        tcb.paused = true;
                        break;
                }
            }
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public interface TickListener {

        void onTick(long millisUntilFinished);

        void onFinish2();

    }

}

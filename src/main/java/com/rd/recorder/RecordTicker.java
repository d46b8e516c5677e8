/*
 * Drives a FrameAnimation with a self-rescheduling Handler loop, and draws its current frame only
 * while running is true. setSource loads frames from a directory and starts ticking only if the
 * load succeeds. Each tick message advances the animation by its own duration and posts
 * tickRunnable after that delay, and the runnable then sends the next tick message. start and stop
 * clear both the pending runnable and the pending tick messages, so a restart does not leave a
 * second loop queued.
 */
package com.rd.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

class RecordTicker {
    /**
     * Message code that marks tick messages, so removeMessages clears only this loop's ticks.
     */
    private final int tickMessage = 6000;
    private Handler handler;
    private Runnable tickRunnable;
    private FrameAnimation animation;
    private boolean running = false;

    public RecordTicker(Context context) {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Each tick advances the animation and schedules the next one after the frame interval
                if (msg.what == tickMessage) {
                    // The repost delay is the animation's duration cast to int, the same amount
                    // the frame advance uses.
                    int interval = (int) animation.getDuration();
                    animation.advance(animation.getDuration());
                    handler.postDelayed(tickRunnable, interval);
                }
            }
        };

        tickRunnable = new Runnable() {

            @Override
            public void run() {
                // Removing this runnable first drops any other pending copy of it before the next
                // tick is sent.
                handler.removeCallbacks(this);
                handler.sendEmptyMessage(tickMessage);
            }
        };
        animation = new FrameAnimation(context);
    }

    void setSource(String dir) {
        running = false;
        animation.load(dir);
        if (animation.isLoaded()) {
            start();
        }
    }

    boolean isReady() {
        return animation.isLoaded();
    }

    boolean isRunning() {
        return running;
    }

    void start() {
        running = true;
        handler.removeCallbacks(tickRunnable);
        handler.removeMessages(tickMessage);
        handler.sendEmptyMessage(tickMessage);

    }

    void stop() {
        if (running) {
            running = false;
        }
        handler.removeCallbacks(tickRunnable);
        handler.removeMessages(tickMessage);

    }

    void draw(Canvas canvas, int width, int height, int videoWidth,
              int videoHeight, int rotate, int[] initOSD, int[] w, int[] h, RectF drawedRect) {
        if (running) {
            animation.draw(canvas, width, height, videoWidth,
                    videoHeight, rotate, initOSD, w, h, drawedRect);
        }
    }

}

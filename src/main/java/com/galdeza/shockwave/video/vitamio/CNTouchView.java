/*
 * Every touch goes to a GestureDetector whose callbacks become TouchListener calls; the values the
 * listener returns are ignored. Each scroll event is classified on its own by its larger axis, so
 * one diagonal drag can mix seek steps with brightness or volume steps.
 */
package com.galdeza.shockwave.video.vitamio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture layer over the video: a tap toggles the controller, a vertical drag on the left half
 * changes brightness and on the right half the volume, a horizontal drag seeks.
 */
public class CNTouchView extends View {

    public interface TouchListener {
        int changeBrightness(int delta);

        int changeVolume(int delta);

        String changeProgress(int deltaSeconds, boolean longPress);

        void toggleController();
    }

    private TouchListener listener;
    private final GestureDetector detector;

    public CNTouchView(Context context) {
        this(context, null);
    }

    public CNTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.toggleController();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Without a listener there is nothing to call, and before layout there is no size
                // to divide by.
                if (listener == null || getWidth() == 0 || getHeight() == 0) return false;
                // dx is the previous x minus the current x, so a drag to the right is negative and
                // gets negated: 54 px right on a 1080 px wide view gives 5 seconds, and steps
                // under 1% of the width truncate to 0. longPress is true once the gesture is more
                // than 500 ms old.
                if (Math.abs(dx) > Math.abs(dy)) {
                    // One screen width of drag is 100 seconds.
                    listener.changeProgress((int) (-dx * 100 / getWidth()), e2.getEventTime() - e1.getDownTime() > 500);
                } else {
                    // dy is also the previous position minus the current one, so dragging up is
                    // positive: 96 px up on a 1920 px tall view gives 5.
                    int percent = (int) (dy * 100 / getHeight());
                    // The side is chosen by where the drag started, not by where the finger is
                    // now.
                    if (e1.getX() < getWidth() / 2) {
                        listener.changeBrightness(percent);
                    } else {
                        listener.changeVolume(percent);
                    }
                }
                return true;
            }
        });
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}

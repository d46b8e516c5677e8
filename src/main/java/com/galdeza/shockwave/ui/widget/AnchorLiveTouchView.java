/*
 * Consumes every touch and turns it into drag or tap callbacks: DOWN records the start, MOVE
 * reports the signed offset once it has passed the system touch slop, and UP ends with onRelease
 * for a drag or onTap otherwise.
 */
package com.galdeza.shockwave.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Touch layer of the anchor room: sideways drags (offset = distance moved, negative to the left)
 * slide the info panel, a tap sends a like.
 */
public class AnchorLiveTouchView extends FrameLayout {
    private TouchListener touchListener;
    private float downX;
    private boolean dragging;
    private final int touchSlop;

    public interface TouchListener {
        void onMoveLeft(int offset);

        void onMoveRight(int offset);

        void onRelease(int offset);

        void onTap();
    }

    public AnchorLiveTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Computed before the switch, so on DOWN it uses the previous start and is not used.
        int offset = (int) (event.getRawX() - downX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging latches: with a slop of 16 px, a move of 10 does nothing, 20 gives
                // onMoveRight(20), and coming back to -5 then gives onMoveLeft(-5).
                dragging = dragging || Math.abs(offset) > touchSlop;
                if (dragging && touchListener != null) {
                    if (offset < 0) {
                        touchListener.onMoveLeft(offset);
                    } else {
                        touchListener.onMoveRight(offset);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    if (dragging) {
                        touchListener.onRelease(offset);
                    } else {
                        touchListener.onTap();
                    }
                }
                break;
        }
        // Returning true for DOWN keeps the rest of the gesture coming to this view.
        return true;
    }
}

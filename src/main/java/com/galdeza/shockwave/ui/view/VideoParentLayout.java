/*
 * Holder of the inline player that can be dragged sideways in small mode: onInterceptTouchEvent
 * records the down point and takes over a horizontal drag, and onTouchEvent moves the view with
 * the finger and decides on release whether to close.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holder of the inline news player. As a small floating window it can be swiped sideways off
 * the screen, which closes the video.
 */
public class VideoParentLayout extends RelativeLayout {
    private OnSmallVideoListener listener;
    private boolean small;
    private float downX;

    public interface OnSmallVideoListener {
        void onCloseVideo();
    }

    public VideoParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseSmallVideoListener(OnSmallVideoListener listener) {
        this.listener = listener;
    }

    public void updateLayout(boolean small, float x) {
        this.small = small;
        // Any drag offset left over is cleared whenever the mode changes.
        setTranslationX(0);
    }

    public boolean isVideoShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
        }
        // DOWN is never intercepted, so children still get taps; a move farther than a quarter of
        // the width, over 100 px for a 400 px wide view, takes the rest of the gesture.
        return small && ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getRawX() - downX) > getWidth() / 4;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!small) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getRawX() - downX;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            setTranslationX(dx);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            setTranslationX(0);
            // Release beyond half the width closes the video (over 200 px for 400 px); shorter
            // drags just snap back.
            if (Math.abs(dx) > getWidth() / 2 && listener != null) {
                listener.onCloseVideo();
            }
        }
        return true;
    }
}

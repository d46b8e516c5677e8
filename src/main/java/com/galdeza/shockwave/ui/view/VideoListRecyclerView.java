/*
 * RecyclerView that, at the end of each touch on the list, asks its OnTouchUpListener whether the
 * small window is active and if so calls toggleSmallVideo.
 */
package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * News list under the inline player: when a touch on the list ends while the small video has its
 * controls hidden, the controls are shown again.
 */
public class VideoListRecyclerView extends RecyclerView {
    private OnTouchUpListener touchUpListener;

    public interface OnTouchUpListener {
        boolean isSmallWindowActive();

        void toggleSmallVideo();
    }

    public VideoListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchUpListener(OnTouchUpListener listener) {
        touchUpListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_UP counts, and nothing happens until a listener is set.
        if (e.getAction() == MotionEvent.ACTION_UP && touchUpListener != null && touchUpListener.isSmallWindowActive()) {
            touchUpListener.toggleSmallVideo();
        }
        // The event still reaches RecyclerView, so scrolling and flinging work as usual.
        return super.onTouchEvent(e);
    }
}

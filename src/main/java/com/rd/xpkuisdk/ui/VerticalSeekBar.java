/*
 * Stock SeekBar turned upright. Measurement and size changes pass width and height swapped to the
 * superclass, onDraw rotates the canvas so the horizontal bar is painted bottom to top, and touch
 * maps the finger's vertical position to progress itself. Touch changes go through updateProgress,
 * which notifies the SeekBarListener and re-runs the size logic so the superclass repositions its
 * drawables.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直拖动条
 *
 */

public class VerticalSeekBar extends SeekBar {

    private SeekBarListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Hands the superclass swapped dimensions, so it lays its track out along this view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if horizontal, then swaps the result, e.g. a superclass answer of 300×40
        // becomes 40×300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // 将SeekBar转转90度
        c.rotate(-90);
        // 将旋转后的视图移动回来
        c.translate(-getHeight(), 0);

        Rect progressRect = getProgressDrawable().getBounds();
        Drawable thumb = getThumb();
        Rect thumbRect = thumb.getBounds();
        // Thumb x along the rotated track, computed in integer math, e.g. track 200, progress 25,
        // max 100 gives 50.
        float x = (progressRect.right - progressRect.left) * getProgress()
                / getMax();
        thumb.setBounds((int) x, thumbRect.top, (int) x
                + thumb.getIntrinsicWidth(), thumbRect.bottom);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled bars ignore touches and let them reach the parent.
        if (!this.isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null)
                    listener.onDown();
                break;
            case MotionEvent.ACTION_MOVE:
                int max = getMax();
                // The top of the view is max and the bottom is 0, e.g. max 100, height 400, y 100
                // gives 100 − 25 = 75.
                int progress = max - (int) (max * event.getY() / getHeight());
                // Clamped to 0..100 regardless of getMax().
                if (progress >= 100)
                    progress = 100;
                if (progress <= 0)
                    progress = 0;
                updateProgress(progress);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null)
                    listener.onUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Consumes every event while enabled, so the parent receives none of this gesture.
        return true;
    }


    public void updateProgress(int progress) {
        setProgress(progress);
        if (listener != null)
            listener.onProgress(progress);
        // Re-runs the swapped size logic so the superclass recomputes drawable bounds for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void setSeekBarListener(SeekBarListener l) {
        this.listener = l;
    }

    /**
     * onDown and onUp bracket a touch; onProgress fires for touch moves and updateProgress, not
     * for setProgress.
     */
    public interface SeekBarListener {
        public void onDown();
        public void onUp();
        public void onProgress(int value);
    }

}

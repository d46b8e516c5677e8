/*
 * Holds the crop range as top and bottom fractions of the view's height, from 0 to 1. setRange
 * sets it from outside, while dragging shifts both ends by the same amount so the crop height
 * stays fixed. The listener hears each change and the release.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar beside the vertical-crop preview: the lit part is the crop's top and bottom as
 * fractions of the height, and dragging it moves the crop up and down.
 */
public class HandLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double top;
    /**
     * Starts as the full height, 0 to 1.
     */
    private double bottom = 1;
    private float lastY;
    private RangeListener listener;

    public interface RangeListener {
        void onRangeRelease();

        void onRangeChanged(double top, double bottom);
    }

    public HandLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRangeListener(RangeListener listener) {
        this.listener = listener;
    }

    public void setRange(double top, double bottom) {
        this.top = top;
        this.bottom = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.GRAY);
        // Grey track down the middle third of the width.
        canvas.drawRect(getWidth() / 3f, 0, getWidth() * 2 / 3f, getHeight(), paint);
        paint.setColor(Color.WHITE);
        // Lit range across the full width, with the fractions scaled to pixels.
        canvas.drawRect(0, (float) (top * getHeight()), getWidth(), (float) (bottom * getHeight()), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height is skipped to avoid dividing by zero.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getHeight() > 0) {
            double delta = (event.getY() - lastY) / getHeight();
            // Clamped so neither end leaves 0..1: with top 0.2 and bottom 0.6 on a 500 px view, a
            // 300 px drag down gives 0.6, cut to 0.4, so the range becomes 0.6 to 1.0.
            delta = Math.max(-top, Math.min(delta, 1 - bottom));
            setRange(top + delta, bottom + delta);
            if (listener != null) {
                listener.onRangeChanged(top, bottom);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onRangeRelease();
        }
        // Recorded on every event, including down, so the first move is measured from where the
        // finger landed.
        lastY = event.getY();
        // Always consumes touches, so the later moves of the gesture come here.
        return true;
    }
}

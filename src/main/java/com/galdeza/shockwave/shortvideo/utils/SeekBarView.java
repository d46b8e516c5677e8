/*
 * A view that maps milliseconds linearly onto its width. It draws the selected range as a stroked
 * rectangle, a square frame bitmap at the range start, and a line at the playback position.
 * Callers set the duration first, which also resets the range end to it. Touches are ignored until
 * there is a positive duration and a laid-out width. Each drag step updates the range, moves the
 * progress to its start, and reports both a range change and a seek to the listener; lifting the
 * finger reports the final range.
 */
package com.galdeza.shockwave.shortvideo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar over the thumbnail strip of a video: dragging moves the range start (or, in move mode,
 * the whole range); the frame at the start is drawn on the bar. Times are milliseconds.
 */
public class SeekBarView extends View {

    public interface SeekBarListener {
        void onSeekTo(long currentMs);

        void onRangeChanging(long startMs, long endMs);

        void onRangeChanged(long startMs, long endMs);

        void onSeekToPosition(int duration);
    }

    private final Paint paint = new Paint();
    private SeekBarListener listener;
    private Bitmap bitmap;
    private long duration, start, end, progress;
    private int itemDuration;
    private boolean moveMode;
    private float lastX;

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFD700);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    /**
     * onTouchEvent calls this listener on every move and on release, so it has to be set before
     * the bar can be touched.
     */
    public void setItemVideo(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setMoveMode(boolean moveMode) {
        this.moveMode = moveMode;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        end = duration;
        invalidate();
    }

    public void setSeekRange(long start, long end) {
        this.start = start;
        this.end = end;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    /** Length of one thumbnail in ms; 0 for a free range. */
    public void setItemDuration(int itemDuration) {
        this.itemDuration = itemDuration;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    private float toX(long ms) {
        // With width 600 and duration 30000, 15000 ms gives x 300; a zero or negative duration
        // puts everything at x 0.
        return duration <= 0 ? 0 : getWidth() * (float) ms / duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x1 = toX(start), x2 = toX(end);
        canvas.drawRect(x1, 0, x2, getHeight(), paint);
        if (bitmap != null) {
            // The frame is scaled into a square whose side is the view height, with its left edge
            // at the range start.
            canvas.drawBitmap(bitmap, null, new Rect((int) x1, 0, (int) x1 + getHeight(), getHeight()), null);
        }
        canvas.drawLine(toX(progress), 0, toX(progress), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (duration <= 0 || getWidth() == 0) return false;
        // Uses the same ratio as toX: at x 150 on a 600-pixel bar for a 30000 ms video, this gives
        // 7500 ms.
        long ms = (long) (event.getX() * duration / getWidth());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is stored so that the first move in move mode measures its
                // delta from here.
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (moveMode) {
                    long delta = (long) ((event.getX() - lastX) * duration / getWidth());
                    // Clamps the shift so the range stays within 0..duration. With start 2000, end
                    // 8000 and duration 10000, a delta of +5000 becomes +2000 and -3000 becomes
                    // -2000, so the range length never changes.
                    delta = Math.max(-start, Math.min(duration - end, delta));
                    start += delta;
                    end += delta;
                    // The reference point advances on each step, so the deltas add up to the total
                    // drag.
                    lastX = event.getX();
                } else {
                    // In free mode only the start follows the finger. It stays at least
                    // itemDuration before the end and never goes below 0: with end 8000 and
                    // itemDuration 1000, a touch at 9000 sets start to 7000.
                    start = Math.max(0, Math.min(end - itemDuration, ms));
                }
                progress = start;
                invalidate();
                listener.onRangeChanging(start, end);
                listener.onSeekTo(start);
                return true;
            case MotionEvent.ACTION_UP:
                // Only the release reports the settled range; moves report it through
                // onRangeChanging.
                listener.onRangeChanged(start, end);
                return true;
        }
        return super.onTouchEvent(event);
    }
}

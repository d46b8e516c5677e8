/*
 * Holds a bitmap and a rectangle. startDrag places the bitmap over the lifted cell; each move then
 * shifts the rectangle by the finger's step and reports its centre, and release or cancel ends the
 * drag. A non-null bitmap is what marks a drag in progress.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The lifted clip of the sort screen: it follows the finger until released.
 */
public class DraggedView extends View {
    public static final int STATE_NORMAL = 0;
    private Bitmap bitmap;
    private final Rect rect = new Rect();
    private int state = STATE_NORMAL;
    private int lastX;
    private int lastY;
    private DragListener dragListener;
    private DragPositionListener positionListener;

    public interface DragListener {
        void onDragBegin();

        void onDragEnd();
    }

    public interface DragPositionListener {
        void onPositionChanged(int x, int y);
    }

    public DraggedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDragPositionListener(DragPositionListener listener) {
        positionListener = listener;
    }

    /** 0 draws the clip as it is; any other state draws it faded (over the trash). */
    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void startDrag(Bitmap bitmap, int left, int top, int right, int bottom) {
        this.bitmap = bitmap;
        rect.set(left, top, right, bottom);
        // The first step is measured from the rectangle's centre until a touch event records the
        // real finger position.
        lastX = rect.centerX();
        lastY = rect.centerY();
        setVisibility(VISIBLE);
        if (dragListener != null) {
            dragListener.onDragBegin();
        }
        invalidate();
    }

    public void stopDrag() {
        // Guard so onDragEnd fires only once per drag, even when both a touch release and outside
        // code call this.
        if (bitmap == null) {
            return;
        }
        bitmap = null;
        invalidate();
        if (dragListener != null) {
            dragListener.onDragEnd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false lets touches pass through while nothing is lifted.
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moves by the step since the previous event, so the bitmap keeps its offset from the
            // finger: a move from (100,200) to (130,190) shifts it by (30,-10).
            rect.offset(x - lastX, y - lastY);
            if (positionListener != null) {
                // Reports the rectangle's centre, not the finger, in this view's coordinates.
                positionListener.onPositionChanged(rect.centerX(), rect.centerY());
            }
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopDrag();
        }
        // Updated for every action, including down, so the first move is measured from where the
        // finger landed.
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Full opacity in the normal state, otherwise 128 of 255.
            canvas.saveLayerAlpha(null, state == STATE_NORMAL ? 255 : 128);
            // Scales the bitmap to fill rect.
            canvas.drawBitmap(bitmap, null, rect, null);
            canvas.restore();
        }
    }
}

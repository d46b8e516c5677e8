/*
 * Turns horizontal drags into progress and scroll-rate updates, shows the dragged position as a
 * time label near the finger, and can draw an edit box whose tap is reported separately. Touch
 * events go through onTouchEvent to a GestureDetector, whose handler starts, updates and ends
 * drags and resolves taps, while onDraw renders the state those handlers leave behind. Drags are
 * honored only after setVisible(true), and with max left at 0 dragging never moves the progress.
 * Both listeners are held through WeakReference, so the caller must keep its own reference or the
 * callbacks silently stop.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.util.TimeFormatter;

import java.lang.ref.WeakReference;

public class ProgressView extends View {
    private static final String TAG = ProgressView.class.getSimpleName();
    /**
     * Edit box in pixels, derived in setEditable from fractions of the view size; it stays empty
     * until setEditable supplies a box.
     */
    private Rect editBox = new Rect();
    private int max;
    /**
     * Last touch point, used to place the time label; onLayout resets both values to the view's
     * center.
     */
    private int touchX = 0;
    private int labelY = 0;
    private int progress = 0;
    /**
     * Accumulated scroll rate, kept within -10000..10000 by dragBy and reset to 0 when a gesture
     * ends.
     */
    private int scrollRate = 0;
    private Paint paint = new Paint();
    private GestureDetector gestureDetector;
    private Drawable editDrawable;
    private TextPaint hintPaint;
    private int hintWidth;
    private boolean visible = false;
    private boolean editable;
    private boolean showLabel = true;
    private boolean dragging = false;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.text_size_19));
        paint.setColor(getResources().getColor(R.color.kxblue));

        gestureDetector = new GestureDetector(context, new GestureHandler());

        editDrawable = getResources().getDrawable(
                R.drawable.theme_title_preview_back);

        hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextSize(getResources().getDimensionPixelSize(
                R.dimen.text_size_10));
        hintWidth = Math.round(hintPaint.measureText("点击虚线框编辑"));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        touchX = getWidth() / 2;
        labelY = getHeight() / 2;
    }

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {
            endDrag();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            if (visible) {
                // The first scroll of a gesture only announces the drag and moves nothing; later
                // scrolls move the label and the progress.
                if (!dragging) {
                    if (listener != null && listener.get() != null) {
                        listener.get().onDragStart();
                    }
                    dragging = true;
                } else {
                    touchX = (int) e2.getX();
                    labelY = (int) e2.getY();
                    // distanceX is the previous x minus the current x, so its negation is positive
                    // for a rightward move.
                    dragBy((int) (-distanceX));
                }
                ProgressView.this.invalidate();
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (editable && editBox.contains(Math.round(e.getX()),
                    Math.round(e.getY()))
                    && boxListener != null && boxListener.get() != null) {
                // The listener gets a new Rect built from the flattened string, so changing it
                // does not alter editBox.
                final Rect newEb = Rect.unflattenFromString(editBox
                        .flattenToString());
                boxListener.get().onBoxClick(ProgressView.this, newEb);
            } else {
                if (listener != null && listener.get() != null) {
                    listener.get().onTap();
                }
            }
            return false;
        }
    }

    private void endDrag() {
        if (listener != null && listener.get() != null) {
            listener.get().onDragEnd();
        }
        dragging = false;
        invalidate();
    }

    private void dragBy(int dx) {
        // Progress moves by the drag's share of the width times max, in integer math: with max
        // 60000 and width 1000, a dx of 5 adds 300, but with max 100 the same dx adds 0 and
        // nothing is reported.
        int newPro = progress + max * dx / getWidth();
        if (newPro != progress) {
            if (newPro < 0) {
                newPro = 0;
            } else if (newPro > max) {
                newPro = max;
            }
            progress = newPro;
            if (listener != null && listener.get() != null) {
                listener.get().onProgressChange(progress);
            }
        }
        // The scroll rate accumulates the same share scaled to 10000 and is clamped; with width
        // 1000, a dx of 5 adds 50. It is reported whenever the result is nonzero, even if clamping
        // left it unchanged.
        int newSr = scrollRate + 10000 * dx / getWidth();
        if (newSr != 0) {
            if (newSr > 10000) {
                newSr = 10000;
            } else if (newSr < -10000) {
                newSr = -10000;
            }
            scrollRate = newSr;
            if (listener != null && listener.get() != null) {
                listener.get().onScrollRateChange(scrollRate);
            }
        }
        dragging = true;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Keeps the drag flag and the view's visibility in step; calling setVisibility directly leaves
     * the flag as it was.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    public interface ProgressListener {
        /**
         * 设置滚动速度等的回调
         * 
         * @param newSr
         *            取值-10000～＋10000
         */
        void onScrollRateChange(int newSr);

        void onDragEnd();

        void onDragStart();

        /**
         * 进度条拖动进度改变
         * 
         * @param progress
         *            进度
         */
        void onProgressChange(int progress);

        void onTap();
    }

    private WeakReference<ProgressListener> listener;

    public interface BoxListener {
        /**
         * 点击了编辑框
         * 
         * @param pv
         *            这个控件
         * @param box
         *            编辑框的左上右下
         */
        void onBoxClick(View pv, Rect box);
    }

    private WeakReference<BoxListener> boxListener;

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    /**
     * editBox holds fractions of the view size, so (0.1, 0.2, 0.9, 0.8) on a 1000x500 view gives
     * (100, 100, 900, 400). The current size is used, so a call before layout yields an empty box
     * that is not drawn; a null box keeps the previous one.
     */
    public void setEditable(boolean editable, RectF editBox) {
        this.editable = editable;
        if (editBox != null) {

            this.editBox.set(Math.round(editBox.left * getWidth()),
                    Math.round(editBox.top * getHeight()), Math.round(editBox.right
                            * getWidth()), Math.round(editBox.bottom * getHeight()));
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (editable) {
            if (!editBox.isEmpty()) {
                editDrawable.setBounds(editBox);
                editDrawable.draw(canvas);
                // The hint is centered horizontally, with its descent placed on the bottom edge.
                canvas.drawText("点击虚线框编辑", (getWidth() - hintWidth) / 2,
                        getHeight() - hintPaint.descent(), hintPaint);
            }
        }
        if (showLabel) {
            PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(
                    0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            canvas.setDrawFilter(paintFlagsDrawFilter);
            if (dragging) {

                String tip = TimeFormatter.format(progress, true, true);
                int tw = (int) paint.measureText(tip);
                // The label sits m pixels above the finger and is pushed down to at least m from
                // the top, or set to h - m once the finger is below the view. A touchX left of m
                // becomes m, and one past the right edge becomes width - m; the clamped value is
                // stored back in touchX.
                int m = 100;
                int y = labelY - m;
                int h = getHeight();
                if (y < m) {
                    y = m;
                } else if (labelY > h) {
                    y = h - m;
                }
                if (touchX < m) {
                    touchX = m;
                } else if (touchX > getWidth()) {
                    touchX = getWidth() - m;
                }
                canvas.drawText(tip, touchX - tw / 2, y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed. On ACTION_UP or ACTION_CANCEL the scroll rate always resets to 0
        // and any drag ends; a fling can also end it earlier.
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (dragging) {

                endDrag();
            }
            scrollRate = 0;
        }
        return true;
    }

    /**
     * Replaces any previous listener; passing null gives a reference whose get() returns null,
     * which every caller checks.
     */
    public void setListener(ProgressListener listener) {
        this.listener = new WeakReference<ProgressListener>(listener);
    }

    public void setBoxListener(BoxListener boxListener) {
        this.boxListener = new WeakReference<BoxListener>(boxListener);
    }
}

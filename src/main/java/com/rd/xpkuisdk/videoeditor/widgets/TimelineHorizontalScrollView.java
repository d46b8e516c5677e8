/*
 * A timeline scroll view that draws a marker fixed at markerPosition on screen while the content
 * scrolls beneath it, and turns touches and scroll changes into callbacks. dispatchTouchEvent arms
 * a long-press check. onTouchEvent drives the TouchListener, the scale detector and normal
 * scrolling. computeScroll reports positions to ScrollListeners and sends an end notice 400 ms
 * after the last change. moveToPosition and getScrollValue convert between content values and
 * scroll pixels through scale and contentWidth.
 */
package com.rd.xpkuisdk.videoeditor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import com.rd.lib.utils.CoreUtils;
import com.rd.xpkuisdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Xpk_时间轴控制器
 */
public class TimelineHorizontalScrollView extends HorizontalScrollView {

    /**
     * 位置相关
     */
    private int pressX;
    /**
     * Long-press checks posted but not yet run; only the one that brings this to zero may fire.
     */
    private int pendingPress;
    private int lastScrollX;
    private Runnable longPressRunnable;
    /**
     * Once set, the pending long press cannot fire.
     */
    private boolean scrolledFar;
    private int touchStartX;
    private int pressY;
    private boolean touchReleased;
    private PressListener pressListener;
    private boolean touching = false;
    private boolean dragging = false;
    private boolean touchEnabled = true;


    /**
     * False until the first scroll change after an end notice; that change only arms onScroll.
     */
    private boolean scrollReady;
    private boolean scrollChanged;
    private final List<ScrollListener> scrollListeners;
    public TouchListener touchListener;
    private final Handler handler;
    /**
     * 中间标识
     */
    private Rect markerRect;
    private int markerPosition;
    private Paint markerPaint;
    private Drawable markerDrawable;

    private boolean useDrawable = false;
    private ScaleGestureDetector scaleDetector;
    private int contentWidth = 0;
    private Rect markerDrawRect = new Rect();
    private double scale = 1;
    private boolean scaleEnabled = true;

    /**
     * Runs 400 ms after the last scroll change seen while touching was unset. It then sets
     * scrollChanged, which stays true until the TouchListener branch clears it.
     */
    private Runnable scrollEndRunnable = new Runnable() {

        public void run() {
            scrollReady = false;
            for (ScrollListener listener : scrollListeners) {
                listener.onScrollEnd(TimelineHorizontalScrollView.this, getScrollX(), getScrollY(), scrollChanged);
            }
            scrollChanged = true;
        }
    };

    public TimelineHorizontalScrollView(Context context) {
        this(context, null);
    }

    public TimelineHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchEnabled = true;
        scrollListeners = new ArrayList<>();
        handler = new Handler();
        if (!isInEditMode()) {
            try {
                // The marker defaults to half the screen width; any failure reading the metrics
                // becomes a RuntimeException.
                setMarkerPosition(CoreUtils.getMetrics().widthPixels / 2);
            } catch (Exception e) {
                throw new RuntimeException("Xpk SDK not initialized!");
            }
        }
        markerPaint = new Paint();
        markerPaint.setColor(getResources().getColor(R.color.white));
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setAntiAlias(true);
        markerDrawable = getResources().getDrawable(R.drawable.line_hand);

        longPressRunnable = new Runnable() {
            public void run() {
                touching = false;
                pendingPress--;
                // Earlier posts are never removed, so the counter lets only the latest ACTION_DOWN
                // act: two quick downs leave 2, and the first run drops it to 1 and does nothing.
                // It fires only if the finger is still down and scrolling stayed within 10 px.
                if (pendingPress <= 0 && !touchReleased && !scrolledFar) {
                    if (pressListener != null) {
                        pressListener.onPress(pressX, pressY);
                    }
                    performLongClick();

                    // touching was already cleared above, so no further TouchListener move or up
                    // calls arrive for this gesture.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            dragging = false;
                            scrollChanged = true;
                        }
                    }, 400);
                }
            }
        };
    }

    public int getMarkerPosition() {
        return markerPosition;
    }

    public void setMarkerPosition(int markerPosition) {
        this.markerPosition = markerPosition;
        // Uses the current height, which is 0 during construction; onSizeChanged rebuilds the
        // rect.
        markerRect = new Rect(this.markerPosition - 5, 0, this.markerPosition + 5, getHeight());
        invalidate();
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handle TouchListener
        if (touchEnabled) {
            int action = event.getAction();

            // A touch reaching the TouchListener branch clears scrollChanged. Move and up are
            // passed on only while touching is set, which releaseTouch or a long press can clear
            // mid-gesture.
            if (touchListener != null) {
                if (action == MotionEvent.ACTION_DOWN) {
                    touching = true;
                    touchStartX = (int) event.getX();
                    touchListener.onTouchDown();
                    dragging = true;
                    scrollChanged = false;
                } else if (action == MotionEvent.ACTION_MOVE && touching) {
                    touching = true;
                    touchStartX = (int) event.getX();
                    touchListener.onTouchMove();
                    dragging = true;
                    scrollChanged = false;
                } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && touching) {
                    touching = false;
                    // onTouchUp is skipped once the long-press timer has cleared dragging.
                    if (dragging) {
                        touchListener.onTouchUp();
                    }
                    touchStartX = (int) event.getX();
                }
            }

            // Handle ScrollListener
            if (action == MotionEvent.ACTION_DOWN) {
                for (ScrollListener listener : scrollListeners) {
                    listener.onTouchScroll(this, getScrollX(), getScrollY(), false);
                }
            }
            // With scaling on, the event goes to both the detector and normal scrolling. With it
            // off, a running scale gesture gets a synthetic ACTION_CANCEL and touches do not
            // scroll the view.
            if (scaleEnabled) {
                if (scaleDetector != null) {
                    scaleDetector.onTouchEvent(event);
                }
                return super.onTouchEvent(event);
            } else {
                if (scaleDetector != null && scaleDetector.isInProgress()) {
                    MotionEvent cancel = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    if (scaleDetector != null) {
                        scaleDetector.onTouchEvent(cancel);
                    }
                    cancel.recycle();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(ev);
        }
        // Never intercepts, so a drag that starts on a child stays with that child; the detector
        // still sees every event.
        return false;
    }

    public void addScrollListener(ScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void scrollToX(int x, boolean smoothScroll) {
        // Does nothing when already at x; otherwise it flags the scroll as changed for listeners.
        if (getScrollX() != x) {
            scrollChanged = true;
            if (smoothScroll) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    public void scrollByX(int state, boolean smoothScroll) {
        scrollChanged = true;
        if (smoothScroll) {
            smoothScrollBy(state, 0);
        } else {
            scrollBy(state, 0);
        }
    }

    /**
     * Release touch.
     */

    public void releaseTouch() {
        touching = false;
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (touchEnabled) {
            int x = getScrollX();
            if (lastScrollX != x) {
                lastScrollX = x;
                // Scroll offset is compared with touchStartX; the first gap over 10 px blocks the
                // pending long press.
                if (!scrolledFar && Math.abs(touchStartX - x) > 10) {
                    scrolledFar = true;
                }
                // Each change pushes the end notice back; while touching is set it is not posted
                // again.
                handler.removeCallbacks(scrollEndRunnable);
                if (!touching) {
                    handler.postDelayed(scrollEndRunnable, 400);
                    int y = getScrollY();
                    // The first change after an end notice only sets scrollReady, so onScroll
                    // starts with the second.
                    if (scrollReady) {
                        for (ScrollListener listener : scrollListeners) {
                            listener.onScroll(this, x, y, scrollChanged);
                        }
                    } else {
                        scrollReady = true;
                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is now known, so the marker spans the full view.
        markerRect = new Rect(markerPosition - 5, 0, markerPosition + 5, getHeight());
    }

    public void setUseDrawable(boolean useDrawable) {
        this.useDrawable = useDrawable;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (markerRect != null) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            int scrollX = getScrollX();
            // Adding getScrollX keeps the marker at one screen x while content scrolls; markerRect
            // supplies only top and bottom.
            int rectX = scrollX + markerPosition;
            int drawLineLeft;
            if (useDrawable) {
                // Drawable mode uses a 10 px wide box and plain mode a 4 px bar, both centered on
                // the marker.
                drawLineLeft = rectX - 5;
                markerDrawRect.set(drawLineLeft, markerRect.top, drawLineLeft + 10, markerRect.bottom);
                // In drawable mode the drawable is drawn within these bounds.
                markerDrawable.setBounds(markerDrawRect);
                markerDrawable.draw(canvas);
            } else {
                drawLineLeft = rectX - 2;
                markerDrawRect.set(drawLineLeft, markerRect.top, drawLineLeft + 4, markerRect.bottom);
                canvas.drawRect(markerDrawRect, markerPaint);
            }
        }
    }

    public interface PressListener {
        void onPress(int x, int y);
    }

    public void setTouchListener(TouchListener l) {
        touchListener = l;
    }


    public void setPressListener(PressListener pressListener) {
        this.pressListener = pressListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event's coordinates are kept, so a long press reports the latest position.
        pressX = (int) event.getX();
        pressY = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pendingPress++;
            touchReleased = false;
            scrolledFar = false;
            // Uses the platform long-press timeout and is not removed on release, so touchReleased
            // decides the outcome.
            postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchReleased = true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }


    public void moveToPosition(int position) {
        // Value to pixels: with contentWidth 30000 and scale 3000, position 15000 scrolls smoothly
        // to 1500. setContentWidth must be called first.
        scrollToX((int) (position * scale / contentWidth), true);
    }


    public void setScale(int scale)
    {
        // Only whole numbers can be set, even though the field is a double.
        this.scale=scale;
    }

    public int getScrollValue() {
        // The inverse of moveToPosition: at scroll 1500 with the numbers above, it returns 1500 *
        // 10.0 = 15000.
        return (int) (getScrollX() * (contentWidth / scale));
    }
}

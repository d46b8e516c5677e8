/*
 * Horizontal scroll strip that paints a fixed orange indicator bar at the screen's center, with an
 * optional text label above it, and turns scroll offsets into listener callbacks. computeScroll
 * compares getScrollX with its last value. The first change after a stop reports onTouchScroll,
 * later changes report onScroll, and a 400 ms delayed task reports onScrollEnd once movement
 * stops. All of these fire only while no finger is marked as down. Touch handling forwards down,
 * move and up to the TouchListener and schedules a long-press check that calls performLongClick
 * unless the finger lifted or the strip was dragged.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.videoeditor.widgets.ScrollListener;
import com.rd.xpkuisdk.videoeditor.widgets.TouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间线
 */
public class TimeLine extends HorizontalScrollView {

    /**
     * Passed to every listener callback. Set true by ACTION_UP, ACTION_CANCEL and
     * scrollToPosition, set false on down and move, and reset after onScrollEnd.
     */
    private boolean userScroll;// 用户滚动
    /**
     * True from the first reported scroll change until onScrollEnd; chooses onTouchScroll versus
     * onScroll.
     */
    private boolean scrolling; // 正在滚动

    private final List<ScrollListener> scrollListeners;

    private final Handler handler; // 主线程UI句柄
    /**
     * Scroll offset seen on the previous computeScroll, so callbacks fire only when the offset
     * actually changes.
     */
    private int lastScrollX;

    /**
     * Last touch x in view coordinates; computeScroll compares it with the scroll offset to decide
     * dragged.
     */
    private int downX = 0;
    /**
     * While true, computeScroll neither notifies listeners nor schedules the scroll-end task.
     */
    private boolean touching = false;

    public TouchListener touchListener;
    private Paint labelPaint = new Paint();
    private int labelWidth = 0;
    private String label;
    private Rect scrollRect = new Rect();

    private Rect indicatorRect;
    private Paint indicatorPaint = new Paint();
    /**
     * Left edge of the 4 px indicator, two pixels left of the screen center so the bar straddles
     * it, e.g. a 1080 px screen gives 538.
     */
    private int indicatorX;

    private final int halfScreenWidth; // 屏幕宽度的一半
    private ScaleGestureDetector scaleDetector;
    private boolean scaleEnabled; // 是否启用手势缩放
    private int touchX;
    private int touchY;
    /**
     * Each ACTION_DOWN posts one copy and each run decrements pressCount, so only the run for the
     * most recent press can reach zero. It long-clicks only if that press was neither released nor
     * dragged.
     */
    private Runnable longPressRunnable = new Runnable() {
        public void run() {
            System.out.println("thread");
            --pressCount;
            if (pressCount <= 0 && !released && !dragged) {
                performLongClick();
            }
        }
    };
    private int pressCount; // 按下时的个数
    private boolean released;// 手指松开event到达
    private boolean dragged;// 是否拖动
    /**
     * 滚动结束线程
     */
    private Runnable scrollEndRunnable = new Runnable() {
        // Runs 400 ms after the last scroll change. It clears scrolling so the next change starts
        // with onTouchScroll, and clears userScroll only after the listeners have seen it.
        public void run() {
            scrolling = false;
            // 滚动停止事件
            for (ScrollListener listener : scrollListeners)
                listener.onScrollEnd(TimeLine.this, getScrollX(), getScrollY(), userScroll);
            userScroll = false;
        }
    };

    public int getIndicatorX() {
        return indicatorX;
    }

    public TimeLine(Context context) {
        this(context, null);
    }

    public TimeLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(getResources().getColor(R.color.main_orange));
        scaleEnabled = true;
        scrollListeners = new ArrayList<ScrollListener>();
        handler = new Handler();
        // Read once here; the indicator position is fixed from it and does not follow later
        // display changes.
        halfScreenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() / 2;
        indicatorX = halfScreenWidth - 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG));
        // 绘制指示条-中间那条
        if (indicatorRect != null) {
            // The canvas is in content coordinates, so adding getScrollX keeps the bar at the same
            // screen position while content scrolls.
            scrollRect.set(getScrollX() + indicatorRect.left, indicatorRect.top, indicatorRect.right
                    + getScrollX(), indicatorRect.bottom);
            canvas.drawRect(scrollRect, indicatorPaint);

            if (!TextUtils.isEmpty(label)) {
                // Centers the text on the bar's left edge using the width measured in setLabel;
                // the baseline is 150 px above the bar's bottom.
                canvas.drawText(label, scrollRect.left - labelWidth / 2, indicatorRect.bottom - 150,
                        labelPaint);
            }
        }
    }

    public void setLabel(String time) {
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_18));
        labelPaint.setColor(getResources().getColor(R.color.main_orange));
        this.label = time;
        // The width is cached so dispatchDraw can center the label without measuring each frame.
        labelWidth = (int) labelPaint.measureText(time);
    }

    /*
     * 记录触摸位置并安排长按检测
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        // Runs before children and the scroll logic see the event, so every press starts a
        // long-press timer even when a child handles the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ++pressCount;
            released = false;
            dragged = false;
            // Resetting released and dragged ties the long-press decision to this press only.
            postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            released = true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean is = true;
        // The touching and userScroll bookkeeping happens only when a TouchListener is set;
        // without one, computeScroll treats the strip as untouched.
        if (touchListener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    touchListener.onTouchUp();
                    touching = false;
                    downX = (int) event.getX();
                    // After lift-off, the remaining fling counts as a user scroll in the listener
                    // callbacks.
                    userScroll = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    downX = (int) event.getX();
                    touchListener.onTouchDown();
                    userScroll = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touching = true;
                    downX = (int) event.getX();
                    touchListener.onTouchMove();
                    userScroll = false;
                    break;
                // 3 is ACTION_CANCEL, handled the same as a lift.
                case 3:

                    touchListener.onTouchUp();
                    touching = false;
                    downX = (int) event.getX();
                    userScroll = true;

                    break;
                default:
                    break;
            }
        }
        // Actual scrolling is delegated to HorizontalScrollView only while scaling is enabled;
        // otherwise the event is consumed without scrolling.
        if (scaleEnabled) {
            if (scaleDetector != null)
                scaleDetector.onTouchEvent(event);
            is = super.onTouchEvent(event);
        } else if (scaleDetector.isInProgress()) {
            final MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
            if (scaleDetector != null)
                scaleDetector.onTouchEvent(e);
            e.recycle();
        }
        return is;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scaleDetector != null)
            scaleDetector.onTouchEvent(ev);

        if (touchListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            touchListener.onTouchDown();
        }

        // Never intercepts, so children keep receiving touches, while the scale detector and the
        // touch-down notice still see each event.
        return false;
    }


    /**
     * 添加滚动监听器
     */
    public void addScrollListener(ScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * 滚动到指定坐标
     *
     * @param smooth 是否平滑滚动
     */
    public void scrollToPosition(int x, boolean smooth) {

        // Does nothing when already at x, so listeners are never told of a user scroll that does
        // not happen.
        if (getScrollX() != x) {
            userScroll = true;
            if (smooth) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        int scrollX = getScrollX();
        if (lastScrollX != scrollX) {
            lastScrollX = scrollX;
            // Marks a drag once the scroll offset is more than 10 px from the last touch x; this
            // blocks a pending long press.
            if (!dragged && Math.abs(downX - scrollX) > 10) {
                dragged = true;
            }
            // Removing and reposting makes the end task fire 400 ms after the last change rather
            // than after the first.
            handler.removeCallbacks(scrollEndRunnable);
            if (!touching) {
                handler.postDelayed(scrollEndRunnable, 400);

                int scrollY = getScrollY();
                if (scrolling) {
                    for (ScrollListener listener : scrollListeners)
                        listener.onScroll(this, scrollX, scrollY, userScroll);
                } else {
                    scrolling = true;
                    for (ScrollListener listener : scrollListeners)
                        listener.onTouchScroll(this, scrollX, scrollY, userScroll);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The 4 px bar spans from the top to 80 px above the bottom; until this runs indicatorRect
        // is null and dispatchDraw draws no indicator.
        indicatorRect = new Rect(indicatorX, 0, indicatorX + 4, getHeight() - 80);
    }


}

/*
 * Draws a smoothed curve of values over time, with a draggable handle. addPoint maps a time and a
 * 0..1 value to pixels, stores the ChartPoint in a SparseArray keyed by time and extends the path.
 * rebuildCurve redraws the path from the stored points, first dropping those at or after a
 * reference time if asked. resetCurve sets the pixel spacing as pixels per second from the view
 * width and setUnitCount. Touches move the handle and report its position as a time through
 * ChartListener.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.model.ChartPoint;

/**
 * 曲线图
 */
public class ChartView extends View {
    private Path path = new Path();
    private Point last;
    private Paint linePaint = new Paint();
    private Paint curvePaint = new Paint();
    private Paint rangePaint = new Paint();
    private boolean dragging = false;
    private int lengthSeconds = 1;
    private int viewHeight;
    private int viewWidth;
    private double integerWidth = 0;
    /**
     * The handle's left edge, divided by the pixels per second, gives the reported time.
     */
    private Rect handleRect = new Rect(0, 0, 10, getBottom());

    private ChartListener listener;
    private SparseArray<ChartPoint> points = new SparseArray<ChartPoint>();
    private boolean resetPending = false;
    private boolean rebuilding = false;
    private ChartMode mode = ChartMode.Hand;

    public enum ChartMode {
        Auto, Hand
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        linePaint.setColor(getResources().getColor(R.color.kxred));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);

        curvePaint.setColor(getResources().getColor(R.color.white));
        curvePaint.setStrokeWidth(3);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeCap(Paint.Cap.ROUND);
        curvePaint.setAlpha(200);

        rangePaint.setColor(getResources().getColor(R.color.white));
        rangePaint.setAntiAlias(true);
    }

    /**
     * 新增路径点
     */
    private void addCurvePoint(Path path, Point p) {
        // Each segment is a quadratic that uses the previous point as control and the midpoint as
        // end, which rounds the corners. With int division, last (0,50) and p (21,10) end at
        // (10,30). A point not to the right of last adds no segment but still becomes last.
        if (last == null) {
            path.moveTo(p.x, p.y);
        } else if (last.x < p.x) {
            // Quadratic segment ending at the midpoint of the two points.
            float ctrlx = (last.x + p.x) / 2;
            float ctrly = (last.y + p.y) / 2;
            path.quadTo(last.x, last.y, ctrlx, ctrly);

        }
        last = p;
    }

    /**
     * 画曲线
     */
    private void drawCurve(Canvas canvas) {
        canvas.drawPath(path, curvePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean proc = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // Pressing within 15 pixels of either handle edge starts a drag. Anywhere else the
                // event is not consumed, so the rest of that gesture is not delivered here.
                if (Math.abs(handleRect.left - event.getX()) < 15
                        || Math.abs(event.getX() - handleRect.right) < 15) {
                    if (listener != null)
                        listener.onHandlePressed();
                    dragging = true;
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (dragging && event.getX() > 0) {
                    // Recentres the handle on the touch x and turns its left edge into a time:
                    // viewWidth 1000, 10 seconds and left 250 give time 2.
                    int w = (int) (event.getX() - (handleRect.right + handleRect.left) / 2);
                    int left = handleRect.left + w;
                    int right = handleRect.right + w;
                    handleRect.set(left, handleRect.top, right,
                            handleRect.bottom);
                    int time = left * lengthSeconds / viewWidth;
                    if (listener != null)
                        listener.onHandleReleased(time);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && event.getX() > 0) {
                    int w = (int) (event.getX() - (handleRect.right + handleRect.left) / 2);
                    int left = handleRect.left + w;
                    int right = handleRect.right + w;
                    handleRect.set(left, handleRect.top, right,
                            handleRect.bottom);
                    int time = left * lengthSeconds / viewWidth;
                    if (listener != null)
                        listener.onHandleDragged(time);
                }
                break;
            default:
                dragging = false;
        }

        // Returns true only while dragging, so ACTION_UP, which clears dragging, returns false.
        if (dragging)
            invalidate();
        else
            proc = false;

        return proc;
    }

    public void setListener(ChartListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
        // With two points or fewer only the handle is drawn.
        if (points.size() > 2) {
            drawCurve(canvas);
        }

        canvas.drawRect(handleRect, rangePaint);
    }

    public SparseArray<ChartPoint> getPoints() {
        return points;
    }

    /**
     * Rebuilds the path at once but redraws it 150 ms later.
     */
    public void refresh(int reference, RectF range, double value) {
        rebuildCurve(reference);
        postDelayed(new Runnable() {

            @Override
            public void run() {
                invalidate();
            }
        }, 150);

    }

    public void requestReset() {
        this.resetPending = true;
    }

    public void setResetPending(boolean value) {
        resetPending = value;
    }

    private void rebuildCurve(int reference) {
        mode = ChartMode.Hand;
        // Only after requestReset, removes every point whose time is at or after reference.
        // resetPending is not cleared here, so later rebuilds keep trimming until
        // setResetPending(false).
        if (resetPending) {
            rebuilding = true;
            synchronized (this) {
                last = null;
                for (int i = 0; i < points.size(); i++) {
                    ChartPoint cp = points.valueAt(i);
                    if (cp.getTime() >= reference) {
                        points.removeAt(i);
                        // removeAt shifts later entries down, so the index steps back to visit the
                        // next one.
                        i--;
                    }
                }
            }
            rebuilding = false;
        }

        path = new Path();
        last = null;

        int count = points.size();
        for (int i = 0; i < count; i++) {
            ChartPoint cp = points.valueAt(i);
            Point p = cp.getPosition();
            addCurvePoint(path, p);
        }
        if (count > 1) {
            Point p = points.valueAt(count - 1).getPosition();
            // Segments end at midpoints, so this closing quad carries the curve on to the last
            // point itself.
            path.quadTo(p.x, p.y, p.x, p.y);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = getWidth();
        viewHeight = getHeight();
        // Runs only once setUnitCount has set a length other than the default 1.
        if (lengthSeconds != 1)
            resetCurve();
    }

    private void resetCurve() {
        // Pixels per second is computed once and kept: width 1000 and 10 seconds give 100. Later
        // calls reuse it even if the size changes.
        if (integerWidth == 0)
            integerWidth = viewWidth / (lengthSeconds + 0D);

        last = new Point(0, (int) (viewHeight * 0.5));
        path.moveTo(last.x, last.y);
    }

    public void setUnitCount(int seconds) {
        this.lengthSeconds = seconds;
        resetCurve();
    }

    public void addPoint(int time, RectF range, double value) {
        // Points that arrive while rebuildCurve is trimming the array are dropped.
        if (!rebuilding) {
            ChartPoint cp = new ChartPoint();
            cp.value = value;
            cp.setTime(time);
            // value is a fraction of the height: time 3, 100 pixels per second, value 0.25 and
            // height 200 give (300,50). A repeated time replaces the stored point but still
            // appends to the path.
            Point p = new Point((int) (time * integerWidth), (int) (viewHeight * value));
            cp.setPosition(p);
            cp.setRect(range);
            int left = p.x;
            handleRect.set(p.x, 0, left + 5, getHeight());
            points.put(time, cp);
            addCurvePoint(path, cp.getPosition());
            invalidate();
        }
    }

    public void clear(RectF range, double value) {
        points.clear();
        path = new Path();
        last = null;
    }

    public ChartMode getMode() {
        return this.mode;
    }

    public void setMode(ChartMode mode) {
        this.mode = mode;
    }

    /**
     * Moves the handle to the given time.
     */
    public void moveHandle(int time) {
        int left = (int) (time * integerWidth);
        handleRect.set(left, 0, left + 10, getHeight());
        invalidate();
    }

    /**
     * Finds the nearest point by time.
     */
    public ChartPoint findNearestPoint(int time) {
        int size = points.size();
        ChartPoint nearest = null;
        if (points.size() > 0) {
            nearest = points.valueAt(0);
            int timeDiff = Math.abs(nearest.getTime() - time);
            for (int i = 0; i < size; i++) {
                ChartPoint p = points.valueAt(i);
                int diff = Math.abs(p.getTime() - time);
                // Using <= lets the later entry win a tie. SparseArray keeps keys in ascending
                // order, so with points at 2 and 4 and time 3 the point at 4 is returned. Returns
                // null when there are no points.
                if (diff <= timeDiff) {
                    timeDiff = diff;
                    nearest = p;
                }
            }
        }
        return nearest;
    }

    public interface ChartListener {

        void onHandleDragged(int value);

        void onHandleReleased(int value);

        void onHandlePressed();

    }
}

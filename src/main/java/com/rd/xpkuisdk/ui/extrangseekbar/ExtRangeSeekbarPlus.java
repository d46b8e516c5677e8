/*
 * Draws a trimming bar over a range of totalRange units, with a start handle, an end handle and a
 * progress thumb that can be moved by touch. Values map to pixels through getUsableWidth(), the
 * view width minus two handle widths. A start value places the left handle's left edge, an end
 * value is shifted one handle width right, and progress is shifted one handle width (half in
 * no-handle mode). useHandles picks one of two touch modes. In handle mode each handle is dragged
 * on its own and reported to baseListener; in no-handle mode a window of minDuration length is
 * dragged and reported to rangeListener.
 */
package com.rd.xpkuisdk.ui.extrangseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rd.lib.utils.CoreUtils;
import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.util.TimeFormatter;

/**
 * A widget to select a duration range. There are three handles that can be used to change range
 * start and end time. Left and Right handles represent start time and end time respectively, while the
 * center handle acts as a progress handle.
 */

public class ExtRangeSeekbarPlus extends RangSeekBarBase {
    private OnRangeChangeListener rangeListener;
    private RangeSeekListener baseListener;
    /**
     * Shared unit for start, end, progress and points; set it with setTotalRange before any value
     * is turned into pixels.
     */
    private long totalRange;
    private long startValue;
    private long endValue;
    /**
     * Finger x at ACTION_DOWN; in no-handle mode the window shift is measured from it.
     */
    private long downX;
    /**
     * endValue at ACTION_DOWN. Each move adds the whole finger offset to it, so the window follows
     * the finger and offsets do not add up from event to event.
     */
    private long savedEnd;

    private Paint gradientPaint = new Paint();
    private Paint thumbPaint = new Paint();
    private Paint linePaint = new Paint();
    private Paint maskPaint = new Paint();
    private Paint textPaint = new Paint();

    private Drawable leftHandleDrawable;
    private Drawable rightHandDrawable;

    private Drawable trimLineDrawable;

    private Drawable labelBackground;

    private Rect leftHandleRect = new Rect();
    private Rect rightHandleRect = new Rect();
    /**
     * The progress thumb, selectedWidth pixels wide.
     */
    private Rect selectedRect = new Rect();

    /**
     * Dimmed areas outside the chosen range, recomputed on every draw.
     */
    private Rect leftMaskRect = new Rect();
    private Rect rightMaskRect = new Rect();

    /**
     * Spans from the left handle's left edge to the right handle's right edge; it is drawn with
     * trimLineDrawable when handles are off.
     */
    private Rect trimRect = new Rect();

    private Rect labelRect = new Rect();

    private final String description = this.toString();

    private int[] points;
    private final int initialValue = 0;
    private int selectedWidth = 10;

    /**
     * Handle drawn with its selected image: 0 none, 1 left, 2 right.
     */
    public int selectedHandle = 0;
    /* point */
    private Paint pointPaint;
    private int pointRadius = 10;

    private Resources resources;

    private boolean showLabel = false;
    private boolean useHandles = true;

    private int handleWidth = 20;
    /**
     * Window length in no-handle mode; the window drag and the release paths set start to end
     * minus this value.
     */
    private int minDuration = 0;
    private final int maxDurationLimit = 1000;
    /**
     * Smallest gap kept between start and end while a single handle is dragged.
     */
    private int minGap = 1000;
    public final int NO_HANDLE = 0;
    public final int leftHandle = 1;
    public final int rightHandle = 2;
    private int labelWidth;
    private int labelHeight;

    private int trackHeight;
    private int hintHeight;
    private int topMargin;
    private int trackTop, trackBottom;

    /**
     * Handle picked at ACTION_DOWN and acted on by later events: 0 none, 1 left, 2 right, 3 the
     * thumb or the space between the handles.
     */
    private int touchedHandle = 0;
    private int transparentColor;

    public ExtRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint = new Paint();
        resources = getResources();
        leftHandleDrawable = resources.getDrawable(R.drawable.seekbar_hand_left);
        rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right);
        labelBackground = resources.getDrawable(R.drawable.edit_duration_bg);
        gradientPaint.setAntiAlias(true);
        thumbPaint.setColor(resources.getColor(R.color.white));
        thumbPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        linePaint.setColor(resources.getColor(R.color.white));
        linePaint.setStrokeWidth(3f);
        textPaint.setColor(resources.getColor(R.color.white));
        textPaint.setAntiAlias(true);

        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(resources.getColor(R.color.transparent_black80));
        handleWidth = resources.getDimensionPixelSize(R.dimen.handWidth);
        selectedWidth = resources.getDimensionPixelSize(R.dimen.progressbarWidth);
        trackHeight = resources.getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height);
        hintHeight = resources.getDimensionPixelSize(R.dimen.preview_rangseekbarplus_height_hint);
        topMargin = resources.getDimensionPixelSize(R.dimen.preview_intercept_margintop);

        // Label and text size scale with topMargin relative to 52. A topMargin of 104 px gives a
        // scale of 2, so the label is 168 by 104 and the text 36 px.
        double adaptScale = topMargin / 52.0;
        labelWidth = (int) (84 * adaptScale);
        labelHeight = (int) (52 * adaptScale);
        textPaint.setTextSize((int) (18 * adaptScale));

        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(resources.getColor(R.color.trim_point_color));
        pointRadius = resources.getDimensionPixelSize(R.dimen.point_width);
        transparentColor = resources.getColor(R.color.transparent);
    }

    public void setTotalRange(long totalRange) {
        this.totalRange = totalRange;
        // A new total also resets the end to the full range; the start keeps its value.
        this.endValue = this.totalRange;
        invalidate();
    }

    public void setStartValue(long startValue) {
        // trackBottom stays 0 until the first layout or draw, so the bounds are computed here to
        // give the handle a height when it is set early.
        if (trackBottom == 0)
            updateBounds();
        // A start above the end or below zero falls back to 0, so the end must be set first when
        // both change, as setRange does.
        this.startValue = startValue > endValue || startValue < 0 ? 0 : startValue;
        // Example: width 1000 and handleWidth 20 give usable 960. With total 10000, start 2500
        // puts the left handle at x 240..260.
        int start = (int) (getUsableWidth() * this.startValue / totalRange);
        leftHandleRect.set(start, trackTop, handleWidth + start, trackBottom);
        trimRect.set(leftHandleRect.left, trackTop, trimRect.right, trackBottom);
        // Setting a start also moves the progress thumb back to that start.
        updateProgress(this.startValue);
    }

    public void setRange(long startValue, long endValue) {
        setEndValue(endValue);
        setStartValue(startValue);
    }

    public void setEndValue(long endValue) {
        this.endValue = endValue > totalRange ? totalRange : endValue;
        // The right handle is shifted one handle width right so it clears the left handle. With
        // the example above, end 7500 puts it at 740..760.
        int end = (int) (handleWidth + getUsableWidth() * this.endValue / totalRange);
        rightHandleRect.set(end, trackTop, handleWidth + end, trackBottom);
        trimRect.set(trimRect.left, trackTop, rightHandleRect.right, trackBottom);
        // The thumb is put back at the current start, not at the new end.
        updateProgress(startValue);
    }

    public long getStartValue() {
        return startValue;
    }

    public long getEndValue() {
        return endValue;
    }

    public void updateProgress(long progress) {
        if (totalRange > 0) {
            int progressOffset = 0;
            // Example: progress 5000 of 10000 over 960 px gives x 500 with handles and 490
            // without; the no-handle offset matches the one used for the points.
            if (useHandles)
                progressOffset = (int) (handleWidth + (progress + 0d) / totalRange * getUsableWidth());
            else
                progressOffset = (int) (handleWidth / 2 + (progress + 0d) / totalRange * getUsableWidth());
            selectedRect.set(progressOffset, trackTop, selectedWidth + progressOffset, trackBottom);
        }
        invalidate();
    }

    private double getUsableWidth() {
        // The + 0d makes the later ratios floating-point, so a share below 1 is not cut to 0.
        return getWidth() - handleWidth * 2 + 0d;
    }

    public void setPoints(int[] points) {
        this.points = points;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBounds();
    }

    private void updateBounds() {
        // Depends on getHeight(), so it is recomputed on layout, draw and mode change.
        trackTop = 0 + hintHeight - trackHeight;
        trackBottom = getHeight() + 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateBounds();

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Reaches 10 px under each handle so the band meets both handles.
        Rect gradientRect = new Rect(leftHandleRect.right - 10, trackTop, rightHandleRect.left + 10, trackBottom);

        // Both stops use transparentColor, so the band is a solid fill of that colour; it is
        // rebuilt on each draw because its size follows the handles.
        LinearGradient lg = new LinearGradient(0, 0, gradientRect.width(), gradientRect.height(), transparentColor,
                transparentColor, Shader.TileMode.MIRROR);
        gradientPaint.setShader(lg);

        // mask
        int start = (int) (getUsableWidth() * startValue / totalRange);
        int end = (int) (handleWidth + getUsableWidth() / totalRange * endValue);

        int gap = CoreUtils.dpToPixel(10);

        // Uses the same value-to-pixel mapping as setStartValue and setEndValue: the left mask
        // ends at the left handle's right edge and the right mask starts at the right handle's
        // left edge, each 10dp in from the view edges.
        leftMaskRect.set(getLeft() + gap, trackTop, start + handleWidth, trackBottom);
        rightMaskRect.set(end, trackTop, getRight() - gap, trackBottom);

        canvas.drawRect(leftMaskRect, maskPaint);
        canvas.drawRect(rightMaskRect, maskPaint);

        canvas.drawRect(gradientRect, gradientPaint);

        if (points != null) {
            int l = points.length;
            int top = trackTop;
            // Points are centred vertically on the handle height and placed half a handle width
            // in, plus their share of the usable width.
            int center = leftHandleRect.height() / 2 + top;
            for (int i = 0; i < l; i++) {
                int pointLeftPosition = (int) (handleWidth / 2 + (points[i] + 0d) / totalRange * getUsableWidth());
                canvas.drawCircle(pointLeftPosition, center, pointRadius, pointPaint);
            }
        }

        if (useHandles) {
            leftHandleDrawable.setBounds(leftHandleRect);
            leftHandleDrawable.draw(canvas);
            rightHandDrawable.setBounds(rightHandleRect);
            rightHandDrawable.draw(canvas);
            // Keeps the thumb from being drawn over the left handle by moving its left edge to the
            // handle's right edge.
            if (selectedRect.left < leftHandleRect.left + handleWidth)
                selectedRect.set(leftHandleRect.left + handleWidth, trackTop,
                        leftHandleRect.left + handleWidth + selectedWidth, trackBottom);
        } else {
            trimLineDrawable.setBounds(trimRect);
            trimLineDrawable.draw(canvas);
            // In trim-line mode the thumb is held back only to the middle of the left handle's
            // width.
            if (selectedRect.left < leftHandleRect.left + handleWidth / 2)
                selectedRect.set(leftHandleRect.left + handleWidth / 2, trackTop,
                        leftHandleRect.left + handleWidth / 2 + selectedWidth, trackBottom);
        }

        canvas.drawRect(selectedRect, thumbPaint);

        if (showLabel) {
            // The label is centred over the thumb at the top of the view.
            int labelLeft = selectedRect.left + selectedRect.width() / 2 - labelWidth / 2;
            labelRect.set(labelLeft, 0, labelLeft + labelWidth, labelHeight);
            labelBackground.setBounds(labelRect);
            labelBackground.draw(canvas);

            int selectedHandleCenter = selectedRect.left + selectedRect.width() / 2;
            // The thumb centre is mapped back to a value and shown as time since the start,
            // clamped to 0..end-start. Example: centre 500 with handleWidth 20 and usable 960
            // gives 5000; with start 2500 the label reads 2500 ms.
            long progress = (long) ((selectedHandleCenter - handleWidth) / getUsableWidth() * totalRange);

            String label = formatTime((int) Math.max(0L, Math.min((endValue - startValue), progress - startValue)));

            int textWidth = (int) textPaint.measureText(label);
            int textLeft = labelRect.left + labelRect.width() / 2 - textWidth / 2;
            int textBaseLine = labelRect.top + labelRect.height() / 2;
            canvas.drawText(label, textLeft, textBaseLine, textPaint);
        }
    }

    private String formatTime(int ms) {
        return TimeFormatter.format(ms, true, true);
    }

    public void setUseHandles(boolean useHandles) {
        this.useHandles = useHandles;
        // The trim line drawable is loaded only when handles are turned off, which is the only
        // mode that draws it.
        if (!this.useHandles) {
            trimLineDrawable = resources.getDrawable(R.drawable.trim_line);
        }
        updateBounds();
    }

    public void setMinDuration(int minDuration) {
        // The start is kept and the end moved to start plus the minimum if that fits; otherwise
        // the window is pushed against the end. Example: total 10000, start 8000, minimum 3000
        // gives 11000, so the range becomes 7000..10000.
        this.minDuration = Math.max(0, minDuration);
        long start = getStartValue();
        int end = (int) (this.minDuration + start);
        if (end <= totalRange) {
            setRange(start, (long) end);
        } else {
            setRange(totalRange - this.minDuration, totalRange);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                if (useHandles) {
                    touchedHandle = getTouchedHandle(downX);

                    // A touch that hits no handle and lies outside the gap between them goes to
                    // the nearer end; anything else hides the label and ends the gesture.
                    if (NO_HANDLE == touchedHandle && !(leftHandleRect.right < downX && downX < rightHandleRect.left)) {
                        if (downX < leftHandleRect.left) {
                            touchedHandle = 1;
                        } else if (downX > rightHandleRect.right) {
                            touchedHandle = 2;
                        } else {
                            showLabel = false;
                            return false;
                        }
                    }
                    // Tapping a handle toggles its selected look; a touch on the thumb area shows
                    // the label and clears the selection.
                    if (1 == touchedHandle) {
                        if (selectedHandle == 1)
                            setSelectedHandle(0);
                        else
                            setSelectedHandle(1);
                    } else if (2 == touchedHandle) {
                        if (selectedHandle == 2)
                            setSelectedHandle(0);
                        else
                            setSelectedHandle(2);
                    } else if (3 == touchedHandle) {
                        showLabel = true;
                        setSelectedHandle(0);
                    }
                    // baseListener is called without a null check, so it must be set before
                    // handle-mode touches.
                    baseListener.onHandleTouched(touchedHandle);
                    break;
                }
                touchedHandle = getTouchedHandle(downX);
                if (touchedHandle == NO_HANDLE) {
                    if (!(leftHandleRect.right < downX && downX < rightHandleRect.left)) {
                        if (downX < leftHandleRect.left)
                            touchedHandle = leftHandle;
                        else if (downX > rightHandleRect.right)
                            touchedHandle = rightHandle;
                        else {
                            showLabel = false;
                            return false;
                        }
                    }
                } else if (touchedHandle == 3) {
                    showLabel = true;
                }

                // Also runs when the thumb is touched, though thumb moves do not use savedEnd.
                savedEnd = endValue;
                setSelectedHandleImages();
                if (rangeListener != null) {
                    rangeListener.onRangeStart((int) startValue);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // A move that leaves the view ends the gesture. If rangeListener is set, start
                // becomes the right handle's value minus minDuration and the range is reported;
                // the label is hidden.
                if (event.getY() > getHeight() || 0 > event.getY() || event.getX() < 0
                        || event.getX() > getWidth()) {
                    if (rangeListener != null) {
                        long rightRatio = (long) ((rightHandleRect.left - handleWidth) / getUsableWidth() * totalRange);
                        if (rightRatio <= totalRange) {
                            long leftRatio = rightRatio - minDuration;
                            startValue = leftRatio;
                            rangeListener.onRangeChange(startValue, rightRatio);
                        }
                    }
                    invalidate();
                    showLabel = false;
                    return false;
                }

                if (useHandles) {
                    if (NO_HANDLE != touchedHandle) {
                        // Finger x less one handle width, as a share of the usable width, gives
                        // the value under the finger.
                        long touchedValue = (long) ((event.getX() - handleWidth) / getUsableWidth() * totalRange);
                        if (leftHandle == touchedHandle) {
                            //滑动过程中，不让start>=end.
                            long start = endValue - minGap <= touchedValue ? endValue - minGap : touchedValue;
                            setSelectedHandle(leftHandle);
                            setStartValue(start);
                            baseListener.onValueChanged(start);
                        } else if (rightHandle == touchedHandle) {
                            // The end is held at least minGap above the start.
                            long end = startValue + minGap >= touchedValue ? startValue + minGap : touchedValue;
                            setSelectedHandle(rightHandle);
                            setEndValue(end);
                            baseListener.onValueChanged(end);
                        } else if (3 == touchedHandle) {
                            // The thumb moves only while the value is strictly inside the range;
                            // outside it, the thumb stays where it is.
                            if (startValue < touchedValue && touchedValue < endValue) {
                                updateProgress(touchedValue);
                                baseListener.onValueChanged(touchedValue);
                            }
                        }
                        break;
                    }
                    break;
                }
                setSelectedHandleImages();
                if (rangeListener != null) {
                    if (touchedHandle == 3) {
                        long offset = (long) ((event.getX() - handleWidth) / getUsableWidth() * totalRange);
                        // In no-handle mode a thumb drag past the end pins the thumb to the end;
                        // below the start the thumb stays where it is.
                        if (startValue < offset && offset < endValue) {
                            updateProgress(offset);
                            rangeListener.onRangeUpdate(offset);
                        } else if (offset > endValue) {
                            updateProgress(endValue);
                            rangeListener.onRangeUpdate(endValue);
                        }
                    } else {
                        // Example: usable 960, total 10000, savedEnd 5000 and minDuration 3000. A
                        // 96 px move gives an offset of 1000, so end is 6000 and start 3000; near
                        // the edges the window is clamped to 0..minDuration or
                        // total-minDuration..total.
                        long offset = (long) ((event.getX() - downX) / getUsableWidth() * totalRange);
                        long end = savedEnd + offset;
                        long start = end - minDuration;
                        if (start < 0) {
                            start = 0;
                            end = minDuration;
                        } else if (end > totalRange) {
                            end = totalRange;
                            start = end - minDuration;
                        }
                        setRange(start, end);
                        rangeListener.onRangeDrag(start, end);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showLabel = false;
                if (useHandles) {
                    if (NO_HANDLE != touchedHandle) {
                        // Values are read back from the rects: the left edge directly, and the
                        // right edge and the thumb less one handle width, which reverses the
                        // forward mappings.
                        long left = (long) (leftHandleRect.left / getUsableWidth() * totalRange);
                        long right = (long) ((rightHandleRect.left - handleWidth) / getUsableWidth() * totalRange);
                        long current = (long) ((selectedRect.left - handleWidth) / getUsableWidth() * totalRange);
                        baseListener.onRangeChanged(left, right, current);
                    }
                } else {
                    setNormalHandleImages();
                    // After a window drag the start is derived again from the right handle and the
                    // final range is reported; a thumb drag reports nothing on release.
                    if (rangeListener != null && touchedHandle != 3) {
                        long rightRatio = (long) ((rightHandleRect.left - handleWidth) / getUsableWidth() * totalRange);
                        if (rightRatio <= totalRange) {
                            long leftRatio = rightRatio - minDuration;
                            startValue = leftRatio;
                            rangeListener.onRangeChange(startValue, rightRatio);
                        }
                    }
                }
                invalidate();
                // With no handle left, handle-mode moves do nothing until the next ACTION_DOWN.
                touchedHandle = NO_HANDLE;
                break;
            default:
                return true;
        }
        return true;
    }

    /**
     * Each hit area is widened by handleWidth on both sides. When both handles are hit, a touch in
     * the right half of the view picks the left handle and any other picks the right one. The
     * thumb or the gap between the handles gives 3.
     */
    private int getTouchedHandle(float x) {
        boolean leftTouched = isTouchingRect(x, leftHandleRect);
        boolean rightTouched = isTouchingRect(x, rightHandleRect);
        boolean thumbTouched = isTouchingRect(x, selectedRect);
        int handle = NO_HANDLE;
        if (leftTouched && rightTouched) {
            float ratio = x / getWidth();
            if (ratio > 0.5f)
                handle = leftHandle;
            else
                handle = rightHandle;
        } else if (leftTouched) {
            handle = leftHandle;
        } else if (rightTouched) {
            handle = rightHandle;
        } else if (thumbTouched) {
            handle = 3;
        } else if (leftHandleRect.right < x && x < rightHandleRect.left) {
            handle = 3;
        }
        return handle;
    }

    private boolean isTouchingRect(float x, Rect rect) {
        return x > rect.left - handleWidth && x < rect.right + handleWidth;
    }

    public void setRangeChangeListener(OnRangeChangeListener rangeChangeListener) {
        rangeListener = rangeChangeListener;
    }

    public void setBaseListener(RangeSeekListener baseListener) {
        this.baseListener = baseListener;
    }

    /**
     * Only the chosen handle gets its selected image; 0 or any other value shows both in normal
     * form. Calling it again with the current handle does nothing.
     */
    public void setSelectedHandle(int handle) {
        if (selectedHandle == handle) {
            return;
        }
        selectedHandle = handle;
        if (1 == handle) {
            rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right);
            leftHandleDrawable = resources.getDrawable(R.drawable.seekbar_hand_left_selected);
        } else if (2 == handle) {
            rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right_selected);
            leftHandleDrawable = resources.getDrawable(R.drawable.seekbar_hand_left);
        } else {
            rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right);
            leftHandleDrawable = resources.getDrawable(R.drawable.seekbar_hand_left);
        }
    }

    /**
     * In no-handle mode both handles look selected while the window is touched;
     * setNormalHandleImages restores them on release.
     */
    private void setSelectedHandleImages() {
        leftHandleDrawable = resources.getDrawable(R.drawable.seekbar_hand_left_selected);
        rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right_selected);
    }

    private void setNormalHandleImages() {
        leftHandleDrawable = resources.getDrawable(R.drawable.seekbar_hand_left);
        rightHandDrawable = resources.getDrawable(R.drawable.seekbar_hand_right);
    }

    /**
     * onRangeStart gets the start on a no-handle touch down, onRangeUpdate gets thumb moves,
     * onRangeDrag gets each window move, and onRangeChange gets a release or a finger leaving the
     * view.
     */
    public interface OnRangeChangeListener {
        public void onRangeStart(int position);

        public void onRangeUpdate(long position);

        public void onRangeChange(long startValue, long endValue);

        public void onRangeDrag(long startValue, long endValue);
    }

}

/*
 * Horizontal range seek bar over a numeric range of a Number type T. The two thumb positions are
 * kept as ratios in [0,1] (minRatio, maxRatio) and mapped to pixels across the width, minus half a
 * thumb at each end. init and setRange supply the range, paints and thumb bitmaps that drawing and
 * touch handling rely on. Touch events pick a thumb, move its ratio while keeping the precision
 * gap, and report start, change and stop to a RangeSeekBarListener. onDraw paints the track, the
 * band between the thumbs and a progress band from minRatio to minRatio plus dragOffset (set by
 * moveByStep), then rebuilds each thumb bitmap with a time label from TimeFormatter.
 */
package com.rd.xpkuisdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.rd.xpkuisdk.R;
import com.rd.xpkuisdk.util.TimeFormatter;

import java.math.BigDecimal;

/**
 * 改进的seekbar
 * <p>
 * 使用方法<br>
 * <p>
 * &lt;com.rd.xpkuisdk.ui.RangeSeekBarBaidu <br>
 * android:id=”@+id/seekbar” <br>
 * android:layout_width=”fill_parent” <br>
 * android:layout_height=”wrap_content”<br>
 * />
 */
@SuppressLint("ViewConstructor")
public class RangeSeekBarBaidu<T extends Number> extends View {
    /**
     * May stay null; every notification checks for null before calling it.
     */
    private RangeSeekBarListener<T> listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * minValue and maxValue are kept as given; rangeMin and rangeMax are their double values and
     * drive all ratio and value conversion.
     */
    private T minValue, maxValue;
    private double rangeMin, rangeMax;
    public boolean hidden;

    /**
     * Selected positions as fractions of the track; setMinRatio and setMaxRatio keep 0 <= minRatio
     * <= maxRatio <= 1.
     */
    private double minRatio = 0.0;
    private double maxRatio = 1.0;
    /**
     * Half the thumb width (set in init), left free at both ends so a thumb centred at ratio 0 or
     * 1 stays inside the view.
     */
    private float padding;
    /**
     * Thumb grabbed by the current gesture, or null when the touch missed every thumb; cleared on
     * ACTION_UP.
     */
    private Thumb pressedThumb = null;

    private boolean notifyOnMove = true;
    private float thumbWidth;
    private float thumbHalfWidth;
    private float thumbTop;
    /**
     * System touch slop in pixels; when no drag is active, a move must exceed it from touchX
     * before dragging starts.
     */
    private int touchSlop;
    private float touchX;
    /**
     * Minimum gap between thumbs in value units; setRange turns it into the ratio precision, e.g.
     * 1000 over a range max of 10000 gives 0.1.
     */
    private long step = 1000;
    private double precision;

    /**
     * Set from the runtime type of min in setRange; ratioToValue returns null while it is unset.
     */
    private NumberType numberType;

    /**
     * activeThumb and maxThumb are rebuilt from thumbBitmap with their labels on each draw;
     * hintBitmap is read only for hintWidth.
     */
    private Bitmap activeThumb;
    private Bitmap maxThumb;
    private Bitmap thumbBitmap;
    private Bitmap hintBitmap;
    private int hintWidth;
    /**
     * 默认颜色值
     */
    public static int defaultColor = Color.GRAY;
    /**
     * 泛色
     */
    protected int colorNormal = 0;
    /**
     * 选中色（两个箭头之间）
     */
    protected int colorBetween = 0;
    /**
     * 刻度色
     */
    protected int colorProgress = 0;
    /**
     * 标签文字颜色
     */
    protected int colorActive = 0;

    /**
     * Width of the selected band plus hintWidth, recomputed in onDraw and read by
     * createThumbBitmap to test whether a label fits.
     */
    private float barWidth = 0;

    /**
     * Spare room in pixels a label needs beside it before it counts as fitting inside barWidth.
     */
    private float textPadding = 10;

    private int labelHeight;
    private String maxLabel;
    private String minText;

    /**
     * 是否显示最大项指针
     */
    private boolean maxEnabled;

    private float labelOffset;

    /**
     * Progress past minRatio as a ratio of the track; set by moveByStep, and reset to 0 by
     * setRange, resetDragOffset and each drag move or lift.
     */
    private double dragOffset;

    /**
     * 当前进度（比例）
     */
    private double selectedMax;

    /**
     * Id of the pointer that drives the thumb; replaced on ACTION_DOWN and switched by
     * updatePointerOnUp when that finger lifts.
     */
    private int pointerId = 255;

    /**
     * True while no finger drives the bar; onDraw then places the thumbs at their ratios instead
     * of at the live progress end.
     */
    private Boolean released = true;

    /**
     * Which thumb moveThumb moved last; while a finger is down, onDraw uses it to decide which
     * thumb is drawn at the live position.
     */
    private boolean moveMin = true;
    private final RectF drawRect = new RectF();
    /**
     * Gap under the track in pixels, half the state_width dimension; onLayout puts the track just
     * above it unless sideStyle is set.
     */
    private int bottomSpace = getResources().getDimensionPixelSize(R.dimen.state_width) / 2;

    /**
     * 底部轨道区域
     */
    private RectF trackRect = new RectF();

    private android.graphics.Paint textPaint = new Paint();
    private android.graphics.Paint hintPaint = new Paint();

    /**
     * 是否重新移动了位置
     */
    private boolean shifted;

    /**
     * Set by startDrag and cleared by stopDrag; while true, each ACTION_MOVE moves the thumb with
     * no touch-slop check.
     */
    private boolean isDragging;
    /**
     * From the isSide attribute; when set, the track is centred vertically and thumb bitmaps get
     * no label band.
     */
    private boolean sideStyle;

    /**
     * Reads only the isSide attribute; the range, paints and bitmaps come from init, which must
     * run before the view is drawn or touched.
     */
    public RangeSeekBarBaidu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RangeSeekBarBaidu);
        sideStyle = typedArray.getBoolean(R.styleable.RangeSeekBarBaidu_isSide,
                false);

    }

    /**
     * Programmatic construction that runs init straight away, so the bar is usable once this
     * returns.
     */
    public RangeSeekBarBaidu(T min, T max, Context context) throws IllegalArgumentException {
        super(context);
        init(min, max, context);
    }

    /**
     * 设置滑动seekbar事件
     */
    public void setListener(RangeSeekBarListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Reapplies colorActive to the label paint after it has been changed, then redraws.
     */
    protected void updateTextColor() {
        this.textPaint.setColor(colorActive);
        invalidate();
    }

    /**
     * Loads colours and paints, sets the range, and decodes the thumb bitmap whose width fixes
     * padding and the horizontal hit area.
     */
    public void init(T min, T max, Context context) throws IllegalArgumentException {

        // 从缺省值中获取（各个色值）
        colorNormal = getResources().getColor(R.color.progress_n);
        colorBetween = getResources().getColor(R.color.progress_between);
        colorProgress = getResources().getColor(R.color.progress_progress);
        colorActive = getResources().getColor(R.color.kxblue);
        textPaint.setColor(colorActive);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_rangseekbar));
        textPaint.setTextAlign(Paint.Align.CENTER);

        hintPaint.setAntiAlias(true);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextSize(getResources().getDimension(R.dimen.text_size_rangseekbar_bigger));
        // Fixes rangeMin, rangeMax, precision and numberType; an unsupported Number type throws
        // IllegalArgumentException from here.
        setRange(min, max);
        hidden = false;
        thumbBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.edit_music_seekbar_thumb);
        hintBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.rangseekbarbaidu_hint);

        // Both thumbs start as the plain bitmap; onDraw replaces them with labelled copies.
        activeThumb = thumbBitmap;
        maxThumb = thumbBitmap;
        thumbWidth = activeThumb.getWidth();
        thumbHalfWidth = 0.5f * thumbWidth;
        thumbTop = 0.4f * activeThumb.getHeight();
        labelOffset = 0.05f * activeThumb.getHeight();

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Label line height: the sum of the magnitudes of leading, ascent and descent.
        labelHeight = (int) (Math.abs(metrics.leading) + Math.abs(metrics.ascent) + Math.abs(metrics.descent));

        // Half a thumb, so ratioToX(0) and ratioToX(1) are thumb centres that keep the whole thumb
        // on screen.
        padding = thumbWidth / 2f;

        setFocusable(true);
        setFocusableInTouchMode(true);

        hintWidth = hintBitmap.getWidth();
        initTouchSlop();
    }

    /**
     * Set the range of values
     *
     * @param min
     * @param max
     * @throws IllegalArgumentException Will be thrown if min/max value types are not one of Long, Double, Integer, Float, Short,
     *                                  Byte or BigDecimal
     */
    public void setRange(T min, T max) {
        minValue = min;
        maxValue = max;
        rangeMin = min.doubleValue();
        rangeMax = max.doubleValue();
        // Ratio gap kept between thumbs: step divided by rangeMax, e.g. 1000 / 10000 = 0.1, a
        // tenth of the track.
        precision = step / rangeMax;
        numberType = NumberType.forNumber(min);
        // A new range drops any stepped progress.
        dragOffset = 0;
        invalidate();
    }

    private final void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Returns the currently selected min value
     *
     * @return The currently selected min value
     */
    public T getSelectedMin() {
        // Converts minRatio back to T through ratioToValue; null until setRange has set
        // numberType.
        return ratioToValue(minRatio);
    }

    /**
     * Sets the currently selected minimum value. The widget will be invalidated and redrawn.
     *
     * @param value The Number value to set the minimum value to. Will be clamped to given absolute minimum/maximum range.
     */
    public void setSelectedMin(T value) {
        // A zero-width range has no ratio to compute, so the min thumb goes to the start of the
        // track.
        if (0 == (rangeMax - rangeMin)) {
            setMinRatio(0d);
        } else {
            setMinRatio(valueToRatio(value));
        }
    }

    /**
     * Returns the currently selected max value
     * @return The currently selected max value
     */
    public T getSelectedMax() {
        return ratioToValue(maxRatio);
    }

    /**
     * Sets the currently selected maximum value. The widget will be invalidated and redrawn.
     *
     * @param value The Number value to set the maximum value to. Will be clamped to given absolute minimum/maximum range.
     */
    public void setSelectedMax(T value) {
        // With a zero-width range the max thumb goes to the end of the track.
        if (0 == (rangeMax - rangeMin)) {
            setMaxRatio(1d);
        } else {
            setMaxRatio(valueToRatio(value));
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Tracks the newest pointer and records its x as the reference point for the slop
                // test.
                pointerId = event.getPointerId(event.getPointerCount() - 1);
                int pointerIndex = event.findPointerIndex(pointerId);
                // Remember where the motion event started
                touchX = event.getX(pointerIndex);
                float touchY = event.getY(pointerIndex);
                pressedThumb = getPressedThumb(touchX, touchY);

                // Only handle thumb presses.
                //没点中时，自己不做处理
                if (pressedThumb == null) {
                    // Missed both thumbs: the parent may intercept again, and default View
                    // handling takes the event.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return super.onTouchEvent(event);
                }

                //点中时，让自己拖动
                getParent().requestDisallowInterceptTouchEvent(true);
                released = false;
                setPressed(true);
                invalidate();

                // A hit on a thumb starts dragging at once and jumps the thumb to the touch x;
                // onStartTracking then reports the value from the last drawn progress.
                startDrag();
                moveThumb(event);
                disallowParentIntercept();
                if (listener != null) {
                    listener.onStartTracking(getMaxValueAsLong());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger takes over: its x and id replace the tracked ones.
                released = false;
                int index = event.getPointerCount() - 1;
                touchX = event.getX(index);
                pointerId = event.getPointerId(index);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                released = true;
                // Hands tracking to another finger if the tracked one lifted.
                updatePointerOnUp(event);
                invalidate();

                break;
            case MotionEvent.ACTION_MOVE:

                released = false;
                if (pressedThumb != null) {
                    // Any move of a held thumb clears the stepped progress, so the bar shows the
                    // thumb position alone.
                    dragOffset = 0;
                    if (isDragging) {
                        moveThumb(event);
                    } else {
                        // Scroll to follow the motion event
                        int pointerIndex1 = event.findPointerIndex(pointerId);
                        final float mx = event.getX(pointerIndex1);
                        if (Math.abs(mx - touchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startDrag();
                            moveThumb(event);
                            disallowParentIntercept();
                        }
                    }

                    // The cast to Long means T must be Long on this path; any other Number type
                    // throws ClassCastException here.
                    minText = TimeFormatter.format(((Long) getSelectedMin()).longValue());
                    if (notifyOnMove && listener != null) {
                        listener.onRangeChanged(this, getSelectedMin(), getSelectedMax());
                    }
                } else {
                    // No thumb held: moves go to default View handling.
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:

                getParent().requestDisallowInterceptTouchEvent(false);
                released = true;
                if (pressedThumb == null) {
                    return super.onTouchEvent(event);
                }

                // Both branches move the thumb to the lift x, so a press and release with no drag
                // still leaves the thumb where the finger lifted.
                dragOffset = 0;
                if (isDragging) {
                    moveThumb(event);
                    stopDrag();
                    setPressed(false);
                } else {
                    startDrag();
                    moveThumb(event);
                    stopDrag();
                }
                // Ends the gesture; later moves go to default handling until a new down event hits
                // a thumb.
                pressedThumb = null;
                invalidate();
                if (listener != null) {
                    listener.onStopTracking(getMaxValueAsLong());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                released = true;
                // A cancel keeps the thumb where the last move left it, stops dragging and, 300 ms
                // later, makes the view non-focusable.
                if (isDragging) {
                    stopDrag();
                    setPressed(false);
                }

                invalidate();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFocusable(false);
                    }
                }, 300);

                break;
            default:
                released = true;
                break;
        }
        return true;
    }

    /**
     * Reads the lifted pointer's index from the action bits. If it is the tracked pointer,
     * tracking moves to index 1 when index 0 lifted, and otherwise to index 0. touchX then
     * restarts from that finger.
     */
    private final void updatePointerOnUp(final MotionEvent ev) {
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == this.pointerId) {
            // This was our active pointer going up. Choose
            // a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            touchX = ev.getX(newPointerIndex);
            this.pointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Turns a time step into a progress offset by scaling dxTime against the value of the span
     * maxRatio - minRatio. With range 0..10000, minRatio 0.2 and maxRatio 0.6, the span is 0.4 and
     * selectedTime is 4000. A dxTime of 1000 then gives dragOffset 0.1, so progress is drawn to
     * 0.3. T must be Long for the cast.
     */
    public void moveByStep(int dxTime) {
        double min = maxRatio - minRatio;
        int selectedTime = (int) ((Long) ratioToValue(min)).longValue();
        dragOffset = (double) dxTime / selectedTime * min;
        invalidate();
    }

    /**
     * Puts the bar into released drawing mode without a touch event.
     */
    public void setReleased() {
        this.released = true;
    }

    /**
     * Moves the progress back to the min thumb.
     */
    public void resetDragOffset() {
        dragOffset = 0;
        invalidate();
    }

    /**
     * Tries to move the pressed thumb to the x coordinate of the event
     *
     * @param event the motion event to follow
     */
    private final void moveThumb(MotionEvent event) {

        // Uses the tracked pointer, so after a finger swap the thumb follows the new finger.
        int pointerIndex = event.findPointerIndex(pointerId);
        final float x = event.getX(pointerIndex);

        if (Thumb.MIN.equals(pressedThumb)) {
            double min = xToRatio(x);
            // Keeps the min thumb at least getMinInterval below the max thumb: with maxRatio 0.6,
            // an interval of 0.1 and a touch at 0.55, the result is 0.5. setMinRatio then clamps
            // it to [0, maxRatio].
            if (maxRatio - min < getMinInterval()) {
                min = maxRatio - getMinInterval();
            }
            moveMin = true;
            setMinRatio(min);

        } else if (Thumb.MAX.equals(pressedThumb) && maxEnabled) {
            double max = xToRatio(x);
            // Mirror of the min case: the max thumb is pushed up to at least minRatio plus the
            // interval.
            if (max - minRatio < getMinInterval()) {
                max = minRatio + getMinInterval();
            }
            moveMin = false;
            setMaxRatio(max);
        }
    }

    /**
     * 让父控件不要再拦截触摸事件
     */
    private void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void startDrag() {
        isDragging = true;
    }

    void stopDrag() {
        isDragging = false;
    }

    /**
     * Width is the offered size, or 200 px when unspecified; the measured height is always the
     * rangeseekbar_height dimension, whatever the spec or thumb height.
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        int height = 0;
        if (activeThumb != null)
            height = activeThumb.getHeight();

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));

        }
        setMeasuredDimension(width,
                (int) getResources().getDimension(R.dimen.rangeseekbar_height));
    }

    /**
     * Scales selectedMax, which onDraw sets to minRatio + dragOffset, by rangeMax: 0.3 × 10000 =
     * 3000. The result reflects the last completed draw.
     */
    public long getMaxValueAsLong() {
        return (long) (selectedMax * rangeMax);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);
        // Places a 4 px track spanning the width minus padding at each end; it is centred
        // vertically for sideStyle, otherwise its top sits at height - bottomSpace - 2.
        int start;
        if (sideStyle) {
            start = getHeight() / 2;
        } else {
            start = (getHeight() - bottomSpace) - 2;
        }
        trackRect.set(padding, start, (getWidth() - padding), start + 4);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // 底部划线（轨道）
        drawRect.set(trackRect);
        // Full track in colorNormal, drawn first so the bands cover it.
        paint.setColor(colorNormal);
        canvas.drawRect(drawRect, paint);

        // 选中区域
        if (maxEnabled) {
            // Without a second thumb the band starts at the track start instead of at the min
            // thumb.
            drawRect.left = ratioToX(minRatio);
        } else {
            drawRect.left = ratioToX(0d);
        }

        drawRect.right = ratioToX(maxRatio);
        paint.setColor(colorBetween);
        // barWidth includes hintWidth; a label wider than this minus textPadding makes move
        // negative below.
        barWidth = drawRect.right - drawRect.left + hintWidth;
        canvas.drawRect(drawRect, paint);

        if (maxEnabled) {
            drawRect.left = ratioToX(minRatio);
        } else {
            drawRect.left = ratioToX(0d);
        }
        // Progress band from the band start to minRatio + dragOffset. drawRect keeps this rect,
        // and the thumb placement below reads its right edge and vertical centre.
        drawRect.right = ratioToX(minRatio + dragOffset);
        paint.setColor(colorProgress);
        canvas.drawRect(drawRect, paint);

        // Stored for getMaxValueAsLong, and used as the single thumb's position when the max thumb
        // is off.
        selectedMax = minRatio + dragOffset;

        // Min thumb label: the selected min with two thumbs, otherwise the progress value, both
        // formatted as times; T must be Long for the cast.
        if (maxEnabled) {
            minText = TimeFormatter.format(((Long) getSelectedMin()).longValue());
        } else {
            minText = TimeFormatter.format(getMaxValueAsLong());
        }

        if (getSelectedMax() != null) {
            maxLabel = TimeFormatter.format(((Long) getSelectedMax()).longValue());
        }
        float len = textPaint.measureText(minText);
        // How far the label overflows the band, clamped to at most 0: a band of 80 px with 100 px
        // text and padding 10 gives -30, and thumbs are drawn 15 px further left.
        float move = barWidth - len - textPadding;
        if (move >= 0) {
            move = 0;
        }
        int offset = 0;
        // shifted still holds the value from the previous createThumbBitmap call, because the
        // thumbs are rebuilt only after this offset is taken.
        if (shifted) {
            offset = (int) (move < 0 ? move : -move);
        }
        // Released: thumbs sit at their ratios; a lone thumb sits at the progress end.
        if (released) {
            updateMinThumb();
            if (maxEnabled) {
                drawThumb(activeThumb, offset + (move / 2f + ratioToX(minRatio)), canvas);
                updateMaxThumb();
                drawThumb(maxThumb, ratioToX(maxRatio), canvas);
            } else {
                drawThumb(activeThumb, ratioToX(selectedMax), canvas);
            }
        } else {
            // While a finger is down the min thumb follows the progress end (drawRect.right),
            // centred by thumbHalfWidth.
            if (moveMin) {
                updateMinThumb();
                canvas.drawBitmap(activeThumb, offset + (move / 2f
                                + (drawRect.right - thumbHalfWidth)),
                        (drawRect.bottom + drawRect.top - activeThumb.getHeight())
                                / 2f, paint);
                if (maxEnabled) {
                    updateMaxThumb();
                    drawThumb(maxThumb, ratioToX(maxRatio), canvas);
                }

            } else {
                // Max thumb moved last: both thumbs are drawn at their ratios, and nothing is
                // drawn when the max thumb is off.
                if (maxEnabled) {
                    updateMinThumb();
                    drawThumb(activeThumb, offset + (move / 2f
                            + ratioToX(minRatio)), canvas);
                    updateMaxThumb();
                    canvas.drawBitmap(maxThumb, ratioToX(maxRatio)
                            - thumbHalfWidth, (drawRect.bottom + drawRect.top
                            - activeThumb.getHeight())
                            / 2f, paint);
                }
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves only the two ratios beside the superclass state; the range, dragOffset and
        // listener are not part of it.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", minRatio);
        bundle.putDouble("MAX", maxRatio);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // Expects the Bundle written by onSaveInstanceState; the ratios are assigned directly
        // rather than through the clamping setters.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        minRatio = bundle.getDouble("MIN");
        maxRatio = bundle.getDouble("MAX");
    }

    /**
     * Centres the bitmap horizontally on x and vertically on drawRect, which holds the track's top
     * and bottom; a null bitmap is skipped.
     */
    private void drawThumb(Bitmap startThumb, float x, Canvas canvas) {
        if (startThumb != null) {
            canvas.drawBitmap(startThumb, x - thumbHalfWidth, (drawRect.bottom
                            + drawRect.top - startThumb.getHeight()) / 2f,
                    paint);
            System.gc();
        }
    }

    /**
     * Rebuilds the min thumb from minText, so minText must be set before this runs.
     */
    private void updateMinThumb() {
        activeThumb = createThumbBitmap(minText, true);
        System.gc();
    }

    /**
     * Rebuilds the max thumb from maxLabel.
     */
    private void updateMaxThumb() {
        maxThumb = createThumbBitmap(maxLabel, false);
        System.gc();
    }

    /**
     * Creates a new ARGB_8888 bitmap holding the thumb and, unless sideStyle is set, a 45 px label
     * band above it (thumb at y 25, text baseline at y 30). Returns null when thumbBitmap is null.
     */
    private Bitmap createThumbBitmap(String text, boolean min) {
        Bitmap bitmap = null;
        if (thumbBitmap != null) {
            float len = textPaint.measureText(text);
            float move = barWidth - len - textPadding;
            if (sideStyle) {
                bitmap = Bitmap.createBitmap(thumbBitmap.getWidth(),
                        thumbBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } else {
                // A label wider than the band widens the bitmap by the overflow, -move.
                if (move < 0) {
                    bitmap = Bitmap.createBitmap(thumbBitmap.getWidth()
                            - (int) (move), thumbBitmap.getHeight() + 45,
                            Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(thumbBitmap.getWidth(),
                            thumbBitmap.getHeight() + 45, Bitmap.Config.ARGB_8888);
                }
            }
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                // Integer half of hintWidth (25 gives 12); it shifts the min thumb's art left and
                // the max thumb's art right.
                float marginX = hintWidth / 2;
                if (min) {
                    marginX = -marginX;
                }

                if (sideStyle) {
                    canvas.drawBitmap(thumbBitmap, marginX, 0, paint);
                } else {
                    if (move < 0) {
                        //重置位置
                        {
                            // left is how far half the bitmap overhangs the view's left edge from
                            // the min thumb; right is the same for the right edge from the max
                            // thumb. The larger decides the text shift. A 200 px bitmap with the
                            // min thumb at x 60 and the max at 450 in a 500 px view gives left 40
                            // and right 50, so shifted is set and the text moves 50 px left.
                            float left = (bitmap.getWidth() / 2 - ratioToX(minRatio));
                            float right = (bitmap.getWidth() / 2 - (getWidth() - ratioToX(maxRatio)));
                            shifted = false;

                            if (left > right) {
                                if (left < 0) {
                                    left = 0;
                                }
                            } else {
                                if (right < 0) {
                                    left = 0;
                                } else {
                                    shifted = true;
                                    left = -right;
                                }
                            }
                            if (min) {
                                // The min thumb's art moves right by half the overflow, and by the
                                // whole overflow again when shifted is set.
                                float t = -move;
                                int l = 0;
                                if (shifted)
                                    l = (int) (t > 0 ? t : -t);
                                canvas.drawBitmap(thumbBitmap,
                                        t / 2f + marginX + l, 25, paint);
                                canvas.drawText(
                                        text,
                                        (bitmap.getWidth() / 2) + marginX - t
                                                / 2f + left + l, 30, textPaint);
                            } else {
                                canvas.drawBitmap(thumbBitmap, marginX, 25,
                                        paint);
                                canvas.drawText(text,
                                        (thumbBitmap.getWidth() / 2) + marginX
                                                - move / 2f + left, 30,
                                        textPaint);
                            }
                        }
                    } else {
                        // Label fits: the text is centred on the bitmap, offset by marginX, and
                        // the thumb is drawn below it.
                        canvas.drawText(text, (bitmap.getWidth() / 2) + marginX,
                                30, textPaint);
                        canvas.drawBitmap(thumbBitmap, marginX, 25, paint);
                    }
                }
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            }
        }
        return bitmap;
    }

    /**
     * 判断(x,y)选中的指针，两个指针都选中时按x在控件中的位置决定
     *
     * @param x
     * @param y
     * @return 选中的指针，未选中指针则返回null
     */
    private Thumb getPressedThumb(float x, float y) {
        Thumb pressedThumb = null;
        boolean minThumbPressed = isTouchingThumb(y, x, minRatio);
        if (maxEnabled) {
            boolean maxThumbPressed = isTouchingThumb(y, x, maxRatio);
            if (minThumbPressed && maxThumbPressed) {
                // Both thumbs hit: a touch in the right half of the view picks MIN and one in the
                // left half picks MAX, so x 400 of 500 gives MIN.
                pressedThumb = (x / (float) getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
            } else if (minThumbPressed) {
                pressedThumb = Thumb.MIN;
            } else if (maxThumbPressed) {
                pressedThumb = Thumb.MAX;
            }
        } else {
            if (minThumbPressed) {
                pressedThumb = Thumb.MIN;
            }
        }
        return pressedThumb;
    }

    /**
     * 坐标（x,y)和比例对应点的圆心(circleRatio)横向距离在thumbHalfWidth之内，且纵向距离轨道中心小于35时，认为选中成功
     *
     * @param y
     * @param x
     * @param circleRatio
     */
    private boolean isTouchingThumb(float y, float x, double circleRatio) {
        return Math.abs(x - ratioToX(circleRatio)) <= thumbHalfWidth
                && Math.abs(y - (trackRect.top + trackRect.height() / 2)) < 35;
    }

    /**
     * 设置左边游标位置（百分比）
     *
     * @param minRatio
     */
    public void setMinRatio(double minRatio) {
        // Clamped to [0, min(1, maxRatio)], so 0.7 with maxRatio 0.6 stores 0.6.
        this.minRatio = Math.max(0d, Math.min(1d, Math.min(minRatio, maxRatio)));
        invalidate();
    }

    /**
     * 设置右边游标位置（百分比）
     *
     * @param maxRatio
     */
    public void setMaxRatio(double maxRatio) {
        // Raised to at least minRatio and kept within [0, 1], so 0.1 with minRatio 0.2 stores 0.2.
        this.maxRatio = Math.max(0d, Math.min(1d, Math.max(maxRatio, minRatio)));
        invalidate();
    }

    private T ratioToValue(double ratio) {
        if (numberType != null) {
            // Linear map from ratio to value: range 1000..5000 at ratio 0.25 gives 2000.
            double value = rangeMin + (rangeMax - rangeMin) * ratio;
            return (T) numberType.convert(value);
        } else {
            return null;
        }
    }

    private double valueToRatio(T value) {
        if (0 != (rangeMax - rangeMin)) {
            // Inverse of ratioToValue: 2000 in 1000..5000 gives 0.25. Values outside the range
            // give ratios outside [0,1], which the setters clamp.
            return (value.doubleValue() - rangeMin) / (rangeMax - rangeMin);
        } else {
            return 0;
        }
    }

    private float ratioToX(double newRatio) {
        // With a width of 500 and padding 20, ratio 0.5 gives 20 + 460 × 0.5 = 250.
        return (float) (padding + (getWidth() - 2 * padding) * newRatio);
    }

    private double xToRatio(float x) {
        double result = 0;
        int width = getWidth();
        // Returns 0 while the view is no wider than both paddings, e.g. before layout, when the
        // width is 0.
        if (width <= padding * 2)
            return result;
        result = (x - padding) / (width - padding * 2);
        // Touches beyond either end clamp to the track ends.
        result = Math.min(1d, Math.max(0d, result));
        return result;
    }

    private enum Thumb {
        MIN, MAX
    }

    /**
     * 获取精度，左右拖动时要注意这个
     */
    public double getMinInterval() {
        // Returns the ratio gap computed in setRange.
        return precision;
    }

    /**
     * 显示第二个指针
     */
    @SuppressWarnings("unused")
    public void enableMaxSelection() {
        // Turns on the second thumb: it can then be hit, dragged and drawn, and the selected band
        // starts at the min thumb.
        maxEnabled = true;
    }

    private static enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        public static <E extends Number> NumberType forNumber(E value)
                throws IllegalArgumentException {
            // Checked with instanceof in this order; any other Number subclass throws
            // IllegalArgumentException.
            if (value instanceof Long) {
                return LONG;
            } else if (value instanceof Double) {
                return DOUBLE;
            } else if (value instanceof Integer) {
                return INTEGER;
            } else if (value instanceof Float) {
                return FLOAT;
            } else if (value instanceof Short) {
                return SHORT;
            } else if (value instanceof Byte) {
                return BYTE;
            } else if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            } else {
                throw new IllegalArgumentException("Number class '"
                        + value.getClass().getName() + "' is not supported");
            }
        }

        public Number convert(double value) {
            Number result = null;
            // Integer types truncate toward zero, so 2999.7 becomes 2999 as a LONG. SHORT and BYTE
            // wrap on overflow (40000.0 as SHORT is -25536). BIG_DECIMAL keeps the exact binary
            // value of the double.
            switch (this) {
                case LONG:
                    result = (long) value;
                    break;
                case DOUBLE:
                    result = value;
                    break;
                case INTEGER:
                    result = (int) value;
                    break;
                case FLOAT:
                    result = (float) value;
                    break;
                case SHORT:
                    result = new Short((short) value);
                    break;
                case BYTE:
                    result = new Byte((byte) value);
                    break;
                case BIG_DECIMAL:
                    result = new BigDecimal(value);
                    break;
                default:
                    throw new InstantiationError("can't convert " + this
                            + " to a Number object");
            }
            return result;
        }
    }

    /**
     * Callback listener interface to notify about the changed range values.
     */
    public interface RangeSeekBarListener<T> {
        /**
         * Notification that the left range value has changed.
         *
         * @param bar     range The changed range widget
         * @param minValue the minimum selected value
         * @param maxValue the maximum selected value
         */
        public void onRangeChanged(RangeSeekBarBaidu<?> bar, T minValue, T maxValue);

        /**
         * Notification that the user has started a touch gesture. Clients may want to use this to disable advancing their UI.
         *
         * @param maxValue , 毫秒值
         */
        public void onStartTracking(long maxValue);

        /**
         * Notification that the user has finished a touch gesture. Clients may want to use this to re-enable advancing their UI.
         *
         * @param maxValue , 毫秒值
         */
        public void onStopTracking(long maxValue);
    }
}

/*
 * Draws a horizontal range selector: two thumb drawables bound a gradient-filled span, and a thin
 * white bar inside it marks the current progress. Values from 0 to maxValue map to pixels through
 * getSeekRange, which is the view width minus two thumb widths. setLeftValue, setRightValue and
 * updateCenterRect turn values into the three rectangles, and onDraw only paints those rectangles.
 * onTouchEvent picks the dragged part on ACTION_DOWN, maps each move back to a value, keeps
 * minSpan between the thumbs and reports to the RangeSeekListener. On release it reads all three
 * values back from the rectangles, while setActiveHandle keeps the thumb tints in step with the
 * selection.
 */
package com.rd.xpkuisdk.ui.extrangseekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rd.xpkuisdk.R;

/**
 * 区间选择条：左右两个滑块限定区间，中间的竖条表示当前进度
 */
public class ExtRangeSeekbarView extends RangSeekBarBase {
    private final String label = this.toString();
    private final int padding = 5;
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Paint gradientPaint = new Paint();
    private Paint centerPaint = new Paint();
    /**
     * Codes held in touchedHandle and activeHandle; the touch code uses the literal 3 for the
     * progress bar, as the getTouchedHandle comment states.
     */
    public final int leftHandle = 1, rightHandle = 2, noHandle = 0;
    private int touchedHandle = noHandle;
    public int activeHandle = noHandle;
    private int handWidth = 20;
    private int centerWidth = 10;
    private Rect leftThumbRect = new Rect();
    private Rect rightThumbRect = new Rect();
    private Rect centerRect = new Rect();
    private boolean enabled;
    private int handleHeight;
    public boolean dragEnabled = true;
    //value相关
    private final int defaultRange = 1000;
    /**
     * Smallest gap, in value units, that dragging keeps between the left and right values.
     */
    private int minSpan = defaultRange;
    private long leftValue;
    private long rightValue;
    private long maxValue;
    private RangeSeekListener listener;
    private ColorMatrix dimMatrix;

    public ExtRangeSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        this.leftDrawable = resources.getDrawable(R.drawable.handleft);
        this.rightDrawable = resources.getDrawable(R.drawable.handleft);
        gradientPaint.setAntiAlias(true);
        centerPaint.setColor(resources.getColor(R.color.white));
        centerPaint.setAntiAlias(true);
        handWidth = resources.getDimensionPixelSize(R.dimen.handWidth);
        centerWidth = resources.getDimensionPixelSize(R.dimen.progressbarWidth);
        handleHeight = resources.getDimensionPixelSize(R.dimen.preview_rangseekbar_height);
        dimMatrix = new ColorMatrix();//创建一个ColorMatrix对象
        // Scales red and green, zeroes blue and keeps alpha; wrapped in a ColorMatrixColorFilter
        // it tints the active thumb.
        dimMatrix.setScale(0.15625f * 6.2f, 0.4765f, 0, 1);//对dimMatrix设置对应rgb的值
    }

    /**
     * 设置左边滑块位置
     *
     * @param value
     */
    public void setLeftValue(long value) {
        // A value at or below 0, or beyond the current rightValue, becomes 0, so rightValue has to
        // be set first. The left edge is value*range/max: with width 1000, handWidth 20 and
        // maxValue 10000, the range is 960 and value 2500 gives x 240.
        this.leftValue = value <= 0 || value > rightValue ? 0 : value;
        double seekRange = getSeekRange();
        int x = (int) (leftValue * seekRange / maxValue);
        leftThumbRect.set(x, 0, x + handWidth, handleHeight);
        // The progress bar moves to the new left value.
        updateCenterRect(leftValue);
    }

    /**
     * 设置右边滑块位置
     *
     * @param value
     */
    public void setRightValue(long value) {
        // Only capped at maxValue. The thumb is shifted one handWidth right, so with the numbers
        // above value 7500 gives x 20 + 720 = 740.
        this.rightValue = value > maxValue ? maxValue : value;
        double seekRange = getSeekRange();
        int x = (int) (handWidth + seekRange * rightValue / maxValue);
        rightThumbRect.set(x, 0, x + handWidth, handleHeight);
        // The progress bar is placed at leftValue, not at the new right value.
        updateCenterRect(leftValue);
    }

    /**
     * 移动进度条
     *
     * @param value
     */
    public void updateCenterRect(long value) {
        if (maxValue > 0) {
            // The bar's left edge is handWidth plus the value's share of the range: 5000 of 10000
            // on a range of 960 gives 500. With maxValue 0 the rect stays where it was, but the
            // view still redraws.
            int x = (int) (handWidth + ((value + 0.0) / maxValue) * getSeekRange());
            centerRect.set(x, 0, x + centerWidth, getHeight());
        }
        invalidate();
    }

    /**
     * 获取滑动总范围
     *
     * @return
     */
    private double getSeekRange() {
        // Pixels left for values once both thumbs are taken out; this is zero or negative until
        // layout gives the view a width.
        return getWidth() - handWidth * 2 + 0.0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The fill reaches 10 px into each thumb's inner edge and is inset 5 px at the top and
        // bottom.
        Rect rect = new Rect(leftThumbRect.right - 10, 5, rightThumbRect.left + 10, getHeight()
                - 5);
        // Built on every draw because the gradient's diagonal end point follows the span's current
        // size; MIRROR repeats it outside that box.
        LinearGradient gradient = new LinearGradient(0, 0, rect.width(), rect.height(), getResources().
                getColor(R.color.rangeseekbarstart), getResources().getColor(R.color.rangeseekbarend)
                , Shader.TileMode.MIRROR);
        gradientPaint.setShader(gradient);
        canvas.drawRect(rect, gradientPaint);
        this.leftDrawable.setBounds(this.leftThumbRect);
        this.leftDrawable.draw(canvas);
        this.rightDrawable.setBounds(this.rightThumbRect);
        this.rightDrawable.draw(canvas);
        // Drawn last, so the progress bar stays above both the fill and the thumbs.
        canvas.drawRect(centerRect, centerPaint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled is false, every event is consumed and nothing moves.
        if (!enabled) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                int x = (int) event.getX();
                touchedHandle = getTouchedHandle(x);
                if (touchedHandle == noHandle) {// 区域判断
                    // A touch that misses every hit area is resolved by position: between the
                    // thumbs it drags the bar, and outside a thumb it drags that thumb.
                    if (leftThumbRect.right < x && x < rightThumbRect.left) {// 中间区域
                        touchedHandle = 3;
                    } else if (x < leftThumbRect.left) {
                        touchedHandle = leftHandle;
                    } else if (x > rightThumbRect.right) {
                        touchedHandle = rightHandle;
                    } else {
                        dragEnabled = false;
                        // Returning false on ACTION_DOWN means this view receives nothing more
                        // from the gesture.
                        return false;
                    }
                }
                // Tapping a thumb toggles it as the active one; tapping the bar clears the
                // selection.
                if (leftHandle == touchedHandle) {// 左编辑
                    if (activeHandle == leftHandle) {
                        setActiveHandle(noHandle);
                    } else {
                        setActiveHandle(leftHandle);
                    }
                } else if (rightHandle == touchedHandle) {
                    if (activeHandle == rightHandle) {
                        setActiveHandle(noHandle);
                    } else {
                        setActiveHandle(rightHandle);
                    }
                } else if (3 == touchedHandle) {
                    setActiveHandle(noHandle);
                }
                dragEnabled = true;
                // listener must be set before any touch; it receives 1, 2 or 3.
                listener.onHandleTouched(touchedHandle);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (touchedHandle != noHandle) {
                    long value = 0;
                    if (leftHandle == touchedHandle) {// 移动左边滑块
                        // The inverse of the bar mapping, capped at rightValue - minSpan: with
                        // rightValue 7500 and minSpan 1000, a finger at value 7000 gives 6500.
                        // setLeftValue then turns negatives into 0.
                        long cValue = (long) (((event.getX() - handWidth) / getSeekRange()) * maxValue);
                        value = cValue <= rightValue - minSpan ? cValue : rightValue
                                - minSpan;
                        // Together these three lines leave the left thumb tinted and the right one
                        // cleared.
                        leftDrawable.setColorFilter(new ColorMatrixColorFilter(dimMatrix));
                        rightDrawable.setColorFilter(new ColorMatrixColorFilter(dimMatrix));
                        rightDrawable.setColorFilter(null);
                        setActiveHandle(leftHandle);
                        setLeftValue(value);
                    } else if (rightHandle == touchedHandle) {// 移动右边滑块
                        long cValue = (long) (((event.getX() - handWidth) / getSeekRange()) * maxValue);
                        // The mirror rule: at least leftValue + minSpan, after which setRightValue
                        // caps the result at maxValue.
                        value = cValue >= leftValue + minSpan ? cValue : leftValue
                                + minSpan;
                        leftDrawable.setColorFilter(new ColorMatrixColorFilter(dimMatrix));
                        rightDrawable.setColorFilter(new ColorMatrixColorFilter(dimMatrix));
                        leftDrawable.setColorFilter(null);
                        setActiveHandle(rightHandle);
                        setRightValue(value);
                    } else if (3 == touchedHandle) {
                        value = (long) (((event.getX() - handWidth) / getSeekRange()) * maxValue);
                        // Keeps the progress value between the two thumb values.
                        if (leftValue > value) {
                            value = leftValue;
                        } else if (value > rightValue) {
                            value = rightValue;
                        }
                        updateCenterRect(value);
                    }
                    // Reports the value computed above, before setLeftValue or setRightValue
                    // adjusts it further.
                    listener.onValueChanged(value);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchedHandle != noHandle) {
                    // Each value is read back from its rectangle with the inverse mapping and
                    // truncated to long, so it can come out slightly below the stored field. These
                    // locals shadow the fields and leave them unchanged.
                    long leftValue = (long) (((leftThumbRect.left) / getSeekRange()) * maxValue);
                    long rightValue = (long) (((rightThumbRect.left - handWidth) / getSeekRange()) * maxValue);
                    long centerValue = (long) (((centerRect.left - handWidth) / getSeekRange()) * maxValue);
                    listener.onRangeChanged(leftValue, rightValue, centerValue);
                }
                invalidate();
                // Cleared, so moves without a new ACTION_DOWN do nothing.
                touchedHandle = noHandle;
                break;
        }

        return true;
    }

    /*
     * @return 1:左滑块 2：右滑块 3:中间进度条
     */
    private int getTouchedHandle(float x) {
        int result = noHandle;
        // Only x is tested, and isTouchInRect widens each area by handWidth on both sides.
        boolean leftTouched = isTouchInRect(x, leftThumbRect);
        boolean rightTouched = isTouchInRect(x, rightThumbRect);
        boolean centerTouched = isTouchInRect(x, centerRect);

        if (leftTouched && rightTouched) {
            // When both thumb areas match, a touch in the right half picks the left thumb and one
            // in the left half picks the right thumb; for example, x 800 of 1000 gives leftHandle.
            float point = x / getWidth();
            boolean leftDraggable = point > 0.5f;
            result = leftDraggable ? leftHandle : rightHandle;
        } else if (leftTouched) {
            result = leftHandle;
        } else if (rightTouched) {
            result = rightHandle;
        } else if (centerTouched) {
            result = 3;
        }
        return result;
    }

    /**
     * 那个滑块编辑
     *
     * @param activeHandle 滑块编辑，默认都未编辑状态，leftHandle:左边滑块编辑中
     *                     rightHandle:右边滑块编辑中
     */
    public void setActiveHandle(int activeHandle) {
        // Retints only when the handle changes: the active thumb gets the dim filter, the other is
        // cleared, and noHandle clears both.
        if (this.activeHandle != activeHandle) {
            this.activeHandle = activeHandle;
            if (activeHandle == leftHandle) {
                rightDrawable.setColorFilter(null);
                leftDrawable.setColorFilter(new ColorMatrixColorFilter(dimMatrix));
            } else if (activeHandle == rightHandle) {
                leftDrawable.setColorFilter(null);
                rightDrawable.setColorFilter(new ColorMatrixColorFilter(dimMatrix));
            } else {
                leftDrawable.setColorFilter(null);
                rightDrawable.setColorFilter(null);
            }
        }
    }

    private boolean isTouchInRect(float x, Rect rect) {
        return x > rect.left - handWidth && x < rect.right + handWidth;
    }

}

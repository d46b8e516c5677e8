/*
 * Base view holding spacing values, with RangeSeekListener, the callback through which
 * ExtRangeSeekbarView reports touches, moves and releases.
 */
package com.rd.xpkuisdk.ui.extrangseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RangSeekBarBase extends View {
    protected final int fixedWidth = 120;
    /**
     * 最小的宽度
     */
    protected final int minWidth = 5;
    /**
     * 间隔
     */
    protected int spacing = 5;

    public RangSeekBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both constructors end here, so spacing is 30 rather than the initializer's 5.
        spacing = 30;
    }

    public RangSeekBarBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getSpacing() {
        return spacing;
    }

    /*
     * 是否在滑块里面。
     */
    protected boolean isNear(float x, int leftThumbX) {
        // True when x is within 50 px of the given position on either side.
        return Math.abs(x - leftThumbX) < 50;
    }

    /**
     * 滑动监听器
     */
    public interface RangeSeekListener {
        /**
         * 移动过程中回调
         *
         * @param progress
         */
        void onValueChanged(long progress);

        /**
         * 滑块松开之后调用，
         *
         * @param leftValue
         * @param rightValue
         * @param centerValue
         */
        void onRangeChanged(long leftValue, long rightValue, long centerValue);

        /**
         * 滑块点击后
         *
         * @param slideType
         */
        boolean onHandleTouched(int slideType);
    }

}

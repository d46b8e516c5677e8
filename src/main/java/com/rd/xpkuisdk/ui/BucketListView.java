/*
 * A ListView whose measured size is capped by a width limit and a height limit, which default to
 * half the display size each.
 */
package com.rd.xpkuisdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ListView;

public class BucketListView extends ListView {

    private int widthLimit;
    private int heightLimit;

    public BucketListView(Context context) {
        super(context);
    }

    public BucketListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLimits();
    }

    public BucketListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initLimits() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        widthLimit = dm.widthPixels / 2;
        heightLimit = dm.heightPixels / 2;
    }

    /**
     * A height of 0 keeps the current height limit, while the width is always replaced.
     */
    public void setLimits(int widthLimit, int heightLimit) {
        this.widthLimit = widthLimit;
        if (heightLimit !=0)
        this.heightLimit = heightLimit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = widthMeasureSpec;
        int h = heightMeasureSpec;
        // Caps are AT_MOST specs 100 pixels under the height limit and 50 under the width limit. A
        // 1080x1920 display gives limits of 540 and 960, so the list is at most 490 wide and 860
        // high. A limit of -1 or lower keeps the parent's spec.
        if (heightLimit > -1)
            h = MeasureSpec.makeMeasureSpec(heightLimit - 100, MeasureSpec.AT_MOST);
        if (widthLimit > -1)
            w = MeasureSpec.makeMeasureSpec(widthLimit - 50, MeasureSpec.AT_MOST);
        super.onMeasure(w, h);
    }

}

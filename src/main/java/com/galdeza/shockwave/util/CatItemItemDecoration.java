/*
 * Draws dividers from the theme's listDivider drawable over a RecyclerView's children. Vertical
 * lines go at each child's right edge and horizontal lines under each child except the last one or
 * two, which the horizontal pass treats as the bottom row of a two-column layout; both are inset
 * from the parent's edges. getItemOffsets reserves room beside every item for the divider.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分类itemdecoration
 *
 */
public class CatItemItemDecoration extends RecyclerView.ItemDecoration {
    public static final int[] attrs = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    private int orientation;
    private Context context;

    public CatItemItemDecoration(Context context) {
        this.context = context;

        // Reads android.R.attr.listDivider from the context's theme; the TypedArray is recycled
        // right after, as the framework requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // 先画竖线，再画横线
        drawVerticalDividers(c, parent, state);
        drawHorizontalDividers(c, parent, state);
    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Skips the bottom row so no line is drawn below it: an even count drops the last two
        // children and an odd count the last one, so both 6 and 5 children draw lines under
        // children 0 to 3.
        if (childCount % 2 == 0) {
            childCount = childCount - 2;
        } else {
            childCount = childCount - 1;
        }
        for (int i = 0; i < childCount; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.divider.getIntrinsicHeight();
            // Each horizontal line spans the parent's inner width minus 30 pixels on both sides
            // and sits just below the child's bottom margin.
            this.divider.setBounds(left + 30, top, right - 30, bottom);
            this.divider.draw(c);
        }

    }

    public void drawVerticalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        // The last child gets no vertical line; every other child gets one at its right edge plus
        // right margin, running the parent's inner height minus 24 pixels at top and bottom.
        for (int i = 0; i < childCount - 1; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + this.divider.getIntrinsicWidth();
            this.divider.setBounds(left, top + 24, right, bottom - 24);
            this.divider.draw(c);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With orientation at 0, its initial value, each item gets bottom space equal to the
        // divider's intrinsic height; a nonzero value would reserve right-side space equal to its
        // width.
        if (orientation == 0) {
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }
}

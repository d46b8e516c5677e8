/*
 * Draws divider strips between the items of a RecyclerView that is laid out in one direction. The
 * two-argument constructor loads the theme's list divider drawable. The four-argument constructor
 * also sets a fill paint and a custom thickness. getItemOffsets reserves `spacing` pixels after
 * each child: below it in vertical lists, to its right in horizontal ones. onDrawOver then paints
 * into that same gap, drawing the drawable first and the colored rectangle over it when both
 * exist.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds a single attribute, so the drawable is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Theme divider, which may be null if the theme defines none; the draw methods skip it when it
     * is null.
     */
    private Drawable divider;

    /**
     * Null unless the color constructor is used; the draw methods skip it when it is null.
     */
    private Paint paint;
    /**
     * Thickness in pixels of both the gap reserved after each item and the strip painted into it;
     * defaults to 2.
     */
    private int spacing = 2;
    private int orientation;

    /**
     * Default divider will be used
     *
     * @param orientation one of {@link LinearLayoutManager#VERTICAL} or {@link LinearLayoutManager#HORIZONTAL}
     */
    public ListDividerDecoration(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected, so the rest of
        // the class can treat "not vertical" as horizontal.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("");
        }
        this.orientation = orientation;
        // The drawable is read before the TypedArray is recycled; it must not be read after
        // recycle().
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Divider with custom width and color
     *
     * @param spacing     width of divider line
     */
    public ListDividerDecoration(Context context, int orientation, int spacing, int color) {
        // Chains to the two-argument constructor, so orientation is still validated and the theme
        // drawable still loaded; spacing then replaces the default of 2.
        this(context, orientation);
        this.spacing = spacing;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The offset is set for every item, the last one included, so the list also gets a
        // trailing gap.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, spacing);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        // a vertical list is divided by horizontal lines, a horizontal one by vertical strips
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    /**
     * Each strip spans the parent's width minus its left and right padding, and starts just below
     * the child's bottom margin.
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Example: a child bottom of 300 with a bottom margin of 8 and spacing 2 gives a strip
            // from 308 to 310, which is exactly the gap reserved by getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * Mirror of drawHorizontalDividers: each strip spans the padded height and sits just right of
     * the child's right margin.
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // Example: a child right edge of 120 with a right margin of 4 and spacing 2 gives a
            // strip from 124 to 126.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + spacing;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

}

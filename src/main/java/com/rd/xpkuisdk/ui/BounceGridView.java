/*
 * A GridView that always allows over-scrolling and has no fading edges. It lets the vertical
 * over-scroll distance grow with the current scroll offset. It also converts a child's rectangle
 * into this view's coordinates before asking to bring it on screen.
 */
package com.rd.xpkuisdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class BounceGridView extends GridView {

    public BounceGridView(Context context) {
        super(context);
        init();
    }

    public BounceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BounceGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        setFadingEdgeLength(0);
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);

    }

    @SuppressLint("NewApi")
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Integer maths sets the maximum vertical over-scroll to |scrollY| plus 20 / ((|scrollY| +
        // 20) / 20). A scrollY of 0 gives 20, 30 gives 40 and 100 gives 103; from 400 on the added
        // part is 0.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, maxOverScrollX,
                Math.abs(scrollY) + 20 / ((Math.abs(scrollY) + 20) / 20),
                isTouchEvent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect,
                                                 boolean immediate) {
        // The rect arrives in the child's coordinates, and shifting it by the child's position
        // minus its scroll puts it in this grid's coordinates.
        rect.offset(child.getLeft() - child.getScrollX(),
                child.getTop() - child.getScrollY());
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }
}

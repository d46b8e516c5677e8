/*
 * Turns RecyclerView scrolling into show, hide and reached-top callbacks, using an expanded flag
 * so each one fires only when the state changes.
 */
package com.galdeza.shockwave.util;

import android.support.v7.widget.RecyclerView;

/**
 * 滑动监听
 */
public abstract class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
    private int scrollDistance = 0;
    private boolean expanded = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollDistance = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // dy adds up across callbacks and is reset on idle and after each show or hide, so a
        // change needs more than 20 pixels in one direction within one gesture; three scrolls of
        // -8 reach -24 and call onShow.
        scrollDistance += dy;
        if (recyclerView.getChildCount() == 0 || recyclerView.getChildAt(0).getTop() == 0) {
            // 到顶部了
            if (expanded) {
                onTopReached();
                expanded = false;
            }
        } else if (scrollDistance > 20 && expanded) {
            onHide();
            expanded = false;
            scrollDistance = 0;
        } else if (scrollDistance < -20 && !expanded) {
            onShow();
            expanded = true;
            scrollDistance = 0;
        }
    }

    public abstract void onHide();

    public abstract void onShow();

    public abstract void onTopReached();
}

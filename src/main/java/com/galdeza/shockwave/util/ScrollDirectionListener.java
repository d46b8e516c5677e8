/*
 * Calls abstract hide and show hooks as a RecyclerView backed by a LinearLayoutManager scrolls.
 * Scroll accumulated in the direction that reverses the current state toggles the controls once it
 * passes 20 pixels. Reaching the top shows them, and going idle resets the accumulator.
 */
package com.galdeza.shockwave.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class ScrollDirectionListener extends RecyclerView.OnScrollListener {
    /**
     * Sum of dy since the last toggle or idle state, counted only in the direction that would flip
     * the state: positive while hidden, negative while shown.
     */
    private int scrollDistance = 0;
    private boolean controlsHidden = false;

    public abstract void onHideControls();

    public abstract void onShowControls();

    public abstract void onShowAtTop();

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollDistance = 0;
        }
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        int firstItem = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
        // When item 0 is fully visible, onShowAtTop is called instead of onShowControls, and only
        // if the controls are hidden.
        if (((LinearLayoutManager) rv.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {// at top
            if (controlsHidden) {
                onShowAtTop();
                controlsHidden = false;
            }
        } else {
            // Example: while hidden, three events with dy 8 each bring the sum to 24, so the next
            // onScrolled call shows the controls and resets the sum.
            if (firstItem >= 1 && scrollDistance > 20 && controlsHidden) {
                onShowControls();
                controlsHidden = false;
                scrollDistance = 0;
            } else if (firstItem >= 1 && scrollDistance < -20 && !controlsHidden) {
                onHideControls();
                controlsHidden = true;
                scrollDistance = 0;
            }
        }
        // Accumulation happens after the checks, so a toggle fires on the callback after the one
        // that crosses the threshold.
        if (controlsHidden && dy > 0 || !controlsHidden && dy < 0) {
            scrollDistance += dy;
        }
    }
}

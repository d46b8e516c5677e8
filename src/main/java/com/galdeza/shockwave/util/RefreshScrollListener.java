/*
 * Keeps one RecyclerView item aligned while scrolling and gates pull-to-refresh. Each onScrolled
 * call re-runs alignItemToTop with the last requested position. That method enables the
 * SwipeRefreshLayout only when item 0 is fully visible, then asks the ScrollCallback to move the
 * target into view. The top-edge, hide and show hooks from ScrollDirectionListener are forwarded
 * to onTopEdge, onBottomEdge and onRefresh.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RefreshScrollListener extends ScrollDirectionListener {
    private SwipeRefreshLayout refreshLayout;
    private int screenHeight;
    private ScrollCallback callback;
    private Context context;
    /**
     * A value of -1 means there is no item to align, so only the refresh toggle runs.
     */
    private int lastPosition = -1;

    public interface ScrollCallback{
        void scrollTo(int x, int y, float beginY, float distance);
        void smoothScrollTo(int x, int y, float beginY, float distance);
        boolean isAlignAllowed();
        void onTopEdge();
        void onBottomEdge();
        void onRefresh();
    }

    public RefreshScrollListener(Context context, ScrollCallback callback, SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.context = context;
        this.callback = callback;
        this.screenHeight = DeviceUtils.getMinScreenSize(context);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        alignItemToTop(recyclerView, lastPosition);
    }

    @Override
    public void onShowAtTop() {
        callback.onTopEdge();
    }

    @Override
    public void onHideControls() {
        callback.onBottomEdge();
    }

    @Override
    public void onShowControls() {
        callback.onRefresh();
    }

    /**
     * Requires a LinearLayoutManager; any other layout manager fails the cast.
     */
    public void alignItemToTop(RecyclerView recyclerView, int indexPosition) {
        lastPosition = indexPosition;
        LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());

        int start = layoutManager.findFirstVisibleItemPosition();
        // pull-to-refresh only while the list is scrolled to its top
        boolean atTop = ( layoutManager.findFirstCompletelyVisibleItemPosition() == 0 );
        if (refreshLayout != null) refreshLayout.setEnabled(atTop);

        if (indexPosition <= -1) return;
        if(!callback.isAlignAllowed()) return;

        int end = layoutManager.findLastVisibleItemPosition();
        if(start <= indexPosition && end >= indexPosition) {
            // Child views are indexed from the first visible item, so the adapter position minus
            // start selects the target view.
            View view = recyclerView.getChildAt(indexPosition - start);
            float beginY = view.getTop();
            // Jumps instead of animating when the item's top is more than half a screen above the
            // list, or at or below its bottom. With screenHeight 1080, a top of -600 gives 540 -
            // 600 = -60, so it jumps.
            if((screenHeight / 2 + beginY + 0) <= 0 || (0 + beginY) >= recyclerView.getBottom()) {
                scrollToTargetOffset(recyclerView);
            } else {
                callback.smoothScrollTo(-1, screenHeight / 2, 0.0F, beginY + 0);
            }
        } else {
            scrollToTargetOffset(recyclerView);
        }
    }

    private void scrollToTargetOffset(RecyclerView recyclerView) {
        // With screenHeight 1080, the offsets are 540 and 270, beginY is 540, and distance is the
        // list bottom minus 270 minus 10dp in pixels.
        int offsetY1 = screenHeight / 2 + 0;
        int offsetY2 = screenHeight / 4 + 0;
        int distanceY = recyclerView.getBottom() - offsetY2 - DensityUtil.dpToPx(context, 10.0F);
        callback.scrollTo(offsetY1, offsetY2, screenHeight - offsetY1, distanceY);
    }
}

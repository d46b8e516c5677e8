/*
 * Adds a layout choice to the filter grid. It can take over a GridView from the screen, with 2
 * columns in landscape and 4 otherwise. In compact mode each pick also scrolls the grid to the
 * chosen filter.
 */
package com.rd.xpkuisdk.fragment;

import android.widget.GridView;

/**
 * The filters in a strip (portrait) or in the screen's own grid (landscape).
 */
public class FilterFragment extends FilterGridFragment {
    public static int currentFilter;
    private final boolean compact;

    public FilterFragment(boolean compact) {
        this.compact = compact;
    }

    public FilterFragment(GridView grid, boolean landscape) {
        this.grid = grid;
        this.compact = !landscape;
        grid.setNumColumns(landscape ? 2 : 4);
    }

    @Override
    public void selectFilter(int filter) {
        currentFilter = filter;
        super.selectFilter(filter);
        if (compact && grid != null) {
            grid.smoothScrollToPosition(filter);
        }
    }
}

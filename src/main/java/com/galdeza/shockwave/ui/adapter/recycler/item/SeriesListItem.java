/*
 * Titled list of series for a list row of type 28 that also records a position given at
 * construction.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.SeriesItem;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

import java.util.List;

public class SeriesListItem extends RecyclerItem {

    private List<SeriesItem> series;
    private String           title;
    /**
     * Stored as passed, with no range check against the series list, and read back by getPosition.
     */
    private int position;

    public SeriesListItem(String title, List<SeriesItem> series, int position) {
        this.title = title;
        this.series = series;
        this.position = position;
        setType(28);
    }

    public String getTitle() {
        return title;
    }

    public List<SeriesItem> getSeries() {
        return series;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Event carrying a list of SeriesItem entries; the list passed in is stored as given.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.SeriesItem;

import java.util.List;

public class EventOpenSeriesFragment {
    private List<SeriesItem> list;

    public EventOpenSeriesFragment(List<SeriesItem> list) {
        this.list = list;
    }

    public List<SeriesItem> getList() {
        return list;
    }

    public void setList(List<SeriesItem> list) {
        this.list = list;
    }
}

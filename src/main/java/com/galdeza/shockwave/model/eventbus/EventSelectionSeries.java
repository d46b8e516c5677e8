/*
 * Immutable event that holds the chosen index; nothing here checks it against the number of
 * episodes.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * An episode chosen by index.
 */
public class EventSelectionSeries {
    private int series;

    public EventSelectionSeries(int series) {
        this.series = series;
    }

    public int getSeries() {
        return series;
    }
}

/*
 * Immutable event that carries only the new tab position as an int.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * The home pager moved to another tab.
 */
public class EventHomePagerChange {
    private int position;

    public EventHomePagerChange(int position) {
        this.position = position;
    }
}

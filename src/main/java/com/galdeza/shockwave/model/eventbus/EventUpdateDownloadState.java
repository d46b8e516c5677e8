/*
 * Immutable event with two independent flags, edit and hasItems, so any of the four combinations
 * can be sent.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * Edit state and whether a list has items.
 */
public class EventUpdateDownloadState {
    private boolean edit;
    private boolean hasItems;

    public EventUpdateDownloadState(boolean edit, boolean hasItems) {
        this.edit = edit;
        this.hasItems = hasItems;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isHasItems() {
        return hasItems;
    }
}

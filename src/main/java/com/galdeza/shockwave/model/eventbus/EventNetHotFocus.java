/*
 * Immutable event. Carrying preIndex as well as index lets a receiver handle both the tab that was
 * left and the tab that was entered.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * The live tab switched from preIndex to index.
 */
public class EventNetHotFocus {
    private int index;
    private int preIndex;

    public EventNetHotFocus(int index, int preIndex) {
        this.index = index;
        this.preIndex = preIndex;
    }

    public int getIndex() {
        return index;
    }

    public int getPreIndex() {
        return preIndex;
    }
}

/*
 * Immutable event with one orientation int; receivers compare it with
 * Configuration.ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * The player asks for an orientation (Configuration.ORIENTATION_*).
 */
public class EventScreenLandscape {
    private int orientation;

    public EventScreenLandscape(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}

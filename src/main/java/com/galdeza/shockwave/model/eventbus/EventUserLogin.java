/*
 * Immutable event. Callback is a plain string passed on untouched; it is null if the sender gives
 * none.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * The user signed in; callback is the page to reload.
 */
public class EventUserLogin {
    private String callback;

    public EventUserLogin(String callback) {
        this.callback = callback;
    }

    public String getCallback() {
        return callback;
    }
}

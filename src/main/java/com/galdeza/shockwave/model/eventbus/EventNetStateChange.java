/*
 * Immutable event with one int state; the sender defines the meaning of its values.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * The network type changed.
 */
public class EventNetStateChange {
    private int state;

    public EventNetStateChange(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}

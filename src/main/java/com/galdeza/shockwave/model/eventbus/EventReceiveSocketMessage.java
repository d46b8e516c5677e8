/*
 * Immutable event that wraps the raw message text; nothing here parses it.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * A JSON message from the push socket.
 */
public class EventReceiveSocketMessage {
    private String message;

    public EventReceiveSocketMessage(String message) {
        this.message = message;
    }
}

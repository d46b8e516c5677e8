/*
 * Immutable event that wraps the lottery message text as received; nothing here parses it.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * A lottery message to show as a red packet.
 */
public class EventShowLotteryRed {
    private String message;

    public EventShowLotteryRed(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

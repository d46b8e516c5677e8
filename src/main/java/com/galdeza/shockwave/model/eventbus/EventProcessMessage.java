/*
 * Immutable event with a sender, a text and a gift flag. The flag lets one event type carry both
 * plain comments and gifts; receivers branch on isGift.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * A comment or gift to show as barrage.
 */
public class EventProcessMessage {
    private String from;
    private String message;
    private boolean gift;

    public EventProcessMessage(String from, String message, boolean gift) {
        this.from = from;
        this.message = message;
        this.gift = gift;
    }

    public String getFrom() {
        return from;
    }

    public String getMessage() {
        return message;
    }

    public boolean isGift() {
        return gift;
    }
}

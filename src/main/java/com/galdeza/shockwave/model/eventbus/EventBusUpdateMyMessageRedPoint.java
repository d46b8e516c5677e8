/*
 * Event carrying one flag that says whether unread messages exist, fixed at construction unless a
 * setter changes it.
 */
package com.galdeza.shockwave.model.eventbus;

public class EventBusUpdateMyMessageRedPoint {
    private boolean hasNotReadMessage;

    public boolean isHasNotReadMessage() {
        return hasNotReadMessage;
    }

    public void setHasNotReadMessage(boolean hasNotReadMessage) {
        this.hasNotReadMessage = hasNotReadMessage;
    }

    public EventBusUpdateMyMessageRedPoint(boolean hasNotReadMessage) {
        this.hasNotReadMessage = hasNotReadMessage;
    }
}

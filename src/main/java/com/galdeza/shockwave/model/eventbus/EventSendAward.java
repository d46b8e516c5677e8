/*
 * Event carrying only the screen orientation in effect when it is posted.
 */
package com.galdeza.shockwave.model.eventbus;

public class EventSendAward {

    private boolean isPortrait;

    public EventSendAward(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }
}

/*
 * Event carrying a gift item and the screen orientation; unlike EventInteractionGift, it has no
 * room id.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.InteractionGiftItem;

public class EventSendGift {
    private boolean isPortrait;
    private InteractionGiftItem item;

    /**
     * Item comes first and orientation second, the same order EventInteractionGift uses.
     */
    public EventSendGift(InteractionGiftItem item, boolean isPortrait) {
        this.item = item;
        this.isPortrait = isPortrait;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setPortrait(boolean portrait) {
        isPortrait = portrait;
    }

    public InteractionGiftItem getItem() {
        return item;
    }

    public void setItem(InteractionGiftItem item) {
        this.item = item;
    }
}

/*
 * Event that carries one selected InteractionGiftItem to subscribers; setItem can replace it after
 * construction.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.InteractionGiftItem;

public class EventAnchorGiftSelect {
    private InteractionGiftItem item;

    public EventAnchorGiftSelect(InteractionGiftItem item) {
        this.item = item;
    }

    public InteractionGiftItem getItem() {
        return item;
    }

    public void setItem(InteractionGiftItem item) {
        this.item = item;
    }
}

/*
 * Immutable event that pairs an XMPPHostItem with an icon string. The item is held by reference,
 * so its from and date setters can still change it after posting.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.XMPPHostItem;

/**
 * A host interaction to show over the player, with the host's icon.
 */
public class EventPlayerInteractionInfo {
    private XMPPHostItem item;
    private String icon;

    public EventPlayerInteractionInfo(XMPPHostItem item, String icon) {
        this.item = item;
        this.icon = icon;
    }

    public XMPPHostItem getItem() {
        return item;
    }

    public String getIcon() {
        return icon;
    }
}

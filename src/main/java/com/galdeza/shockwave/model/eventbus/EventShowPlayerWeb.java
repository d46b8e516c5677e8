/*
 * Event carrying the XMPPItem whose content a subscriber is to show.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.XMPPItem;

public class EventShowPlayerWeb {
    private XMPPItem item;

    public EventShowPlayerWeb(XMPPItem item) {
        this.item = item;
    }

    public XMPPItem getItem() {
        return item;
    }

    public void setItem(XMPPItem item) {
        this.item = item;
    }
}

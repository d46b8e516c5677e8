/*
 * Event that wraps one XMPPADItem so subscribers receive the parsed advertisement.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.XMPPADItem;

public class EventReceiveXMPPAD {

    private XMPPADItem item;

    public EventReceiveXMPPAD(XMPPADItem item) {
        this.item = item;
    }

    public XMPPADItem getItem() {
        return item;
    }

    public void setItem(XMPPADItem item) {
        this.item = item;
    }
}

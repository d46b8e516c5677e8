/*
 * Event extending EventItem that carries a host icon string and the XMPPHostItem it goes with.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.XMPPHostItem;

public class EventOpenInteractionFragment extends  EventItem{

    private String hostIcon;
    private XMPPHostItem item;

    /**
     * Both values are stored as given; either may be null, and setters can replace them later.
     */
    public EventOpenInteractionFragment(String hostIcon, XMPPHostItem item) {
        this.hostIcon = hostIcon;
        this.item = item;
    }

    public XMPPHostItem getItem() {
        return item;
    }

    public void setItem(XMPPHostItem item) {
        this.item = item;
    }

    public String getHostIcon() {
        return hostIcon;
    }

    public void setHostIcon(String hostIcon) {
        this.hostIcon = hostIcon;
    }
}

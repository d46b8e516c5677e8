/*
 * Wraps one XMPPHostItem for a list row, with the row type chosen by the caller and handed to the
 * RecyclerItem constructor.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.XMPPHostItem;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class HostItem extends RecyclerItem {

    private XMPPHostItem host;

    public HostItem(int type, XMPPHostItem host) {
        super(type);
        this.host = host;
    }

    public XMPPHostItem getHost () {
        return host;
    }


}

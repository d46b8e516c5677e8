/*
 * Wraps one XMPPMessageItem for a list row; the caller picks the row type, which the constructor
 * applies through setType before storing the message.
 */
package com.galdeza.shockwave.ui.adapter.recycler.item;

import com.galdeza.shockwave.model.XMPPMessageItem;
import com.galdeza.shockwave.ui.adapter.recycler.RecyclerItem;

public class MessageItem extends RecyclerItem {

    private XMPPMessageItem message;



    public MessageItem(int type, XMPPMessageItem message) {
        setType(type);
        this.message = message;
    }

    public XMPPMessageItem getMessage () {
        return message;
    }

}

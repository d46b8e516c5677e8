/*
 * Event carrying a gift item, the screen orientation and the id of the room it belongs to.
 */
package com.galdeza.shockwave.model.eventbus;

import com.galdeza.shockwave.model.InteractionGiftItem;

public class EventInteractionGift {
    private boolean isPortrait;
    private InteractionGiftItem item;
    private String roomId;

    /**
     * Arguments come in the order item, orientation, room id; EventSendGift takes the same first
     * two in the same order, without the room id.
     */
    public EventInteractionGift(InteractionGiftItem item, boolean isPortrait, String roomId) {
        this.isPortrait = isPortrait;
        this.item = item;
        this.roomId = roomId;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }

    public InteractionGiftItem getItem() {
        return item;
    }

    public void setItem(InteractionGiftItem item) {
        this.item = item;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

/*
 * Names the chat room of a live channel's tab by its jid, display name and image address.
 */
package com.galdeza.shockwave.model;

/**
 * The chat room tab of a live channel.
 */
public class LiveBottomChatroom {
    private String jid;
    private String name;
    private String img;

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}

/*
 * Base message type. Subclasses preset type in their constructor, as FireMessageAd sets "ad".
 */
package com.galdeza.shockwave.openfire;

/**
 * JSON body of a chat-room message; "type" tells plain messages, gifts and ads apart.
 */
public class FireMessage {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

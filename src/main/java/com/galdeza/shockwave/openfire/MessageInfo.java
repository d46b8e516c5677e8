/*
 * Immutable pair of nick and msg, both fixed at construction. Nothing checks them, so null values
 * pass through to the display.
 */
package com.galdeza.shockwave.openfire;

/**
 * One chat line as the player shows it: sender nickname and text.
 */
public class MessageInfo {

    private String nick;
    private String msg;

    public MessageInfo(String nick, String msg) {
        this.nick = nick;
        this.msg = msg;
    }

    public String getNick() {
        return nick;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Three read-only strings per comment: nick, face image path and content.
 */
package com.galdeza.shockwave.model;

/**
 * A comment shown under a news program.
 */
public class ChannelNewsComments {
    private String nick;
    private String facepath;
    private String content;

    public String getNick() {
        return nick;
    }

    public String getFacepath() {
        return facepath;
    }

    public String getContent() {
        return content;
    }
}

/*
 * One tab under the live player. type selects its kind, and the class comment names epg, chat room
 * and web page, carried by epg, chatroom and url respectively.
 */
package com.galdeza.shockwave.model;

/**
 * A tab under the live player: epg, chat room or web page.
 */
public class LiveBottomItem {
    private String type;
    private String title;
    private String url;
    private TVLiveEPGDetail epg;
    private LiveBottomChatroom chatroom;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public TVLiveEPGDetail getEpg() {
        return epg;
    }

    public LiveBottomChatroom getChatroom() {
        return chatroom;
    }
}

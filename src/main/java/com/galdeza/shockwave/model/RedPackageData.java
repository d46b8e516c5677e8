/*
 * Holds four private strings: type, greeting text, sender uid and the click_url address. The class
 * declares no accessors for them.
 */
package com.galdeza.shockwave.model;

/**
 * A red packet sent in a live room, as the room's chat message carries it: its type, greeting,
 * sender and the page where it is grabbed.
 */
public class RedPackageData {
    private String type;
    private String descript;
    private String fromUid;
    private String click_url;
}

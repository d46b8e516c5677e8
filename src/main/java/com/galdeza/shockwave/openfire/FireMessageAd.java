/*
 * Adds url, context and track to FireMessage; all three are read-only here.
 */
package com.galdeza.shockwave.openfire;

/**
 * Ad pushed through the chat room: video or image url, its text and the click-tracking url.
 */
public class FireMessageAd extends FireMessage {

    private String url;
    private String context;
    private String track;

    /**
     * Every new instance starts with type "ad"; setType from the base class can still change it
     * later.
     */
    public FireMessageAd() {
        setType("ad");
    }

    public String getUrl() {
        return url;
    }

    public String getContext() {
        return context;
    }

    public String getTrack() {
        return track;
    }
}

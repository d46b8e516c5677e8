/*
 * Holds, on top of ErrorMessage, two int settings, a market ID string and two lists of
 * ADMarketItem (vodHudong and liveHudong). Each field is read and written only through its own
 * getter and setter, with no checks or conversion.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class ADMarketData extends ErrorMessage {
    /**
     * Unset int fields stay 0 and unset strings and lists stay null, so callers must handle both
     * defaults.
     */
    private int displayDurationBySec;
    private int intervalBySec;
    private String marketID;
    private List<ADMarketItem> vodHudong;
    private List<ADMarketItem> liveHudong;

    public int getDisplayDurationBySec() {
        return displayDurationBySec;
    }

    public void setDisplayDurationBySec(int displayDurationBySec) {
        this.displayDurationBySec = displayDurationBySec;
    }

    public int getIntervalBySec() {
        return intervalBySec;
    }

    public void setIntervalBySec(int intervalBySec) {
        this.intervalBySec = intervalBySec;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * object.
     */
    public List<ADMarketItem> getVodHudong() {
        return vodHudong;
    }

    public void setVodHudong(List<ADMarketItem> vodHudong) {
        this.vodHudong = vodHudong;
    }

    public List<ADMarketItem> getLiveHudong() {
        return liveHudong;
    }

    public void setLiveHudong(List<ADMarketItem> liveHudong) {
        this.liveHudong = liveHudong;
    }
}

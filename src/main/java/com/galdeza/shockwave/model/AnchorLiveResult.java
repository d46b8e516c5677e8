/*
 * viewCount, loveCount and cnCoin are all strings and need parsing before any arithmetic.
 */
package com.galdeza.shockwave.model;

/**
 * Totals of an anchor's finished broadcast.
 */
public class AnchorLiveResult {
    private String viewCount;
    private String loveCount;
    private String cnCoin;

    public String getViewCount() {
        return viewCount;
    }

    public String getLoveCount() {
        return loveCount;
    }

    public String getCnCoin() {
        return cnCoin;
    }
}

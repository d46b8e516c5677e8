/*
 * Two read-only strings of the cut-in ad: its type and its award.
 */
package com.galdeza.shockwave.model;

/**
 * Cut-in ad shown at the end of a video.
 */
public class AdCut {
    private String type;
    private String award;

    public String getType() {
        return type;
    }

    public String getAward() {
        return award;
    }
}

/*
 * Error fields plus one read-only status string.
 */
package com.galdeza.shockwave.model;

/**
 * Live status of an anchor room.
 */
public class AnchorLiveStatus extends ErrorMessage {
    private String status;

    public String getStatus() {
        return status;
    }
}

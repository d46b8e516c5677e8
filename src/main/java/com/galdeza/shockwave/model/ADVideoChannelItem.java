/*
 * Pairs the ad's forward link with the path of its local copy, both read-only.
 */
package com.galdeza.shockwave.model;

/**
 * Ad video of a channel, cached on the device.
 */
public class ADVideoChannelItem {
    private String forwardURL;
    private String localPath;

    public String getForwardURL() {
        return forwardURL;
    }

    public String getLocalPath() {
        return localPath;
    }
}

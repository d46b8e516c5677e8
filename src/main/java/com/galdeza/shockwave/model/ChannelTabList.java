/*
 * Tab list answer whose version and channels both have setters, so the object can be filled or
 * changed after it is read, unlike most models here.
 */
package com.galdeza.shockwave.model;

import com.galdeza.shockwave.dao.SubscriptionItem;
import java.util.List;

/**
 * The home tabs and their version.
 */
public class ChannelTabList extends ErrorMessage {
    private String version;
    private List<SubscriptionItem> channels;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<SubscriptionItem> getChannels() {
        return channels;
    }

    public void setChannels(List<SubscriptionItem> channels) {
        this.channels = channels;
    }
}

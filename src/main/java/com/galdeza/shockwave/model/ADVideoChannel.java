/*
 * Groups a channel string, an int duration, a cid string and two lists, one of ADVideoChannelItem
 * and one of AdCut, behind plain getters and setters with no validation.
 */
package com.galdeza.shockwave.model;

import java.util.List;

public class ADVideoChannel {

    private String channel;
    private int duration;
    private List<ADVideoChannelItem> ads;
    private List<AdCut> cutAd;
    private String cid;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns the stored list reference, or null if setAds was never called; the same holds for
     * getCutAd.
     */
    public List<ADVideoChannelItem> getAds() {
        return ads;
    }

    public void setAds(List<ADVideoChannelItem> ads) {
        this.ads = ads;
    }

    public List<AdCut> getCutAd() {
        return cutAd;
    }

    public void setCutAd(List<AdCut> cutAd) {
        this.cutAd = cutAd;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

}

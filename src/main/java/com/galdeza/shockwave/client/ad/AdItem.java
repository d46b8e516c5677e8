/*
 * Plain ad record with public fields, filled either directly or by the second constructor from a
 * FireMessageAd.
 */
package com.galdeza.shockwave.client.ad;

import com.galdeza.shockwave.openfire.FireMessageAd;

/**
 * One ad: media url, its text and the click-tracking url.
 */
public class AdItem {
    public String url;
    public String context;
    public String track;

    public AdItem() {
    }

    public AdItem(FireMessageAd ad) {
        url = ad.getUrl();
        context = ad.getContext();
        track = ad.getTrack();
    }
}

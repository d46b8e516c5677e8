/*
 * Ad data carried as an XMPPItem subtype: channel id, image, link and a display time in seconds.
 */
package com.galdeza.shockwave.model;

/**
 * A market (overlay) ad of a channel, shown like an interaction.
 */
public class ADMarketItem extends XMPPItem {
    private String cid;
    private String img;
    private String url;
    private int displayDurationBySec;

    public String getCid() {
        return cid;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getDisplayDurationBySec() {
        return displayDurationBySec;
    }

    /**
     * Only the display duration has a setter, so it alone can change after the item is built.
     */
    public void setDisplayDurationBySec(int displayDurationBySec) {
        this.displayDurationBySec = displayDurationBySec;
    }
}

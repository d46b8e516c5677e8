/*
 * Event carrying the click address of a red package, stored as given.
 */
package com.galdeza.shockwave.model.eventbus;

public class EventRedPackageClick {

    private String click_url;

    public EventRedPackageClick(String click_url) {
        this.click_url = click_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}

/*
 * Extends XMPPItem with the fields of an advertisement message: its type, image and click
 * addresses, a login requirement and a display duration. EventReceiveXMPPAD carries it to
 * subscribers.
 */
package com.galdeza.shockwave.model;

public class XMPPADItem extends XMPPItem {
    private String adtype;
    /**
     * False until setIsNeedLogin is called.
     */
    private boolean is_need_login;
    private String image_url;
    private String click_url;
    /**
     * Stored as given; no unit or range is enforced here.
     */
    private int show_time;

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public boolean isNeedLogin() {
        return is_need_login;
    }

    public void setIsNeedLogin(boolean needLogin) {
        is_need_login = needLogin;
    }

    public String getImageUrl() {
        return image_url;
    }

    public void setImageUrl(String imageUrl) {
        image_url = imageUrl;
    }

    public String getClickUrl() {
        return click_url;
    }

    public void setClickUrl(String clickUrl) {
        click_url = clickUrl;
    }

    public int getShowTime() {
        return show_time;
    }

    public void setShowTime(int showTime) {
        show_time = showTime;
    }
}

/*
 * Holds one home tab with its server fields and its local state. order, selected and show are
 * primitives, so they default to 0 and false and are stored in NOT NULL columns.
 */
package com.galdeza.shockwave.dao;

/**
 * Entity of table "SUBSCRIPTION_ITEM": a home tab as the server lists it, with its place and whether it is shown.
 */
public class SubscriptionItem {
    Long id;
    String cid;
    String title;
    String type;
    String img;
    String url;
    /**
     * The tab's position. It is written to ORDER as is, with no range check.
     */
    int order;
    boolean selected;
    boolean show;

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

/*
 * Read-only holder that pairs a product's prdId and title with its vip flag; the class has no
 * setters.
 */
package com.galdeza.shockwave.model;

/**
 * A VIP product.
 */
public class VipListItem {
    private String prdId;
    private String title;
    private boolean vip;

    public String getPrdId() {
        return prdId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVip() {
        return vip;
    }
}

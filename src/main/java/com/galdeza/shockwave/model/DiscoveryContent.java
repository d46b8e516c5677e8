/*
 * Immutable row: all four values are given to the constructor, and only getters follow.
 */
package com.galdeza.shockwave.model;

/**
 * A row of the discovery tab.
 */
public class DiscoveryContent {
    private String itemLetter;
    private String title;
    private String desc;
    /**
     * icon is an int, unlike the three string fields.
     */
    private int icon;

    public DiscoveryContent(String itemLetter, String title, String desc, int icon) {
        this.itemLetter = itemLetter;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
    }

    public String getItemLetter() {
        return itemLetter;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }
}

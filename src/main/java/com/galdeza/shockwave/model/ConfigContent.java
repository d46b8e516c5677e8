/*
 * Row model built with letter, type, name and icon, where only the red-point flag changes
 * afterwards.
 */
package com.galdeza.shockwave.model;

/**
 * A row of the "my" tab.
 */
public class ConfigContent {
    private String itemLetter;
    private int itemType;
    private String itemName;
    private int itemIcon;
    /**
     * Starts false because the constructor leaves it unset, and setShowRedPoint is the only way to
     * change it.
     */
    private boolean showRedPoint;

    /**
     * All four descriptive fields are fixed here, and none has a setter.
     */
    public ConfigContent(String itemLetter, int itemType, String itemName, int itemIcon) {
        this.itemLetter = itemLetter;
        this.itemType = itemType;
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    public String getItemLetter() {
        return itemLetter;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemIcon() {
        return itemIcon;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }
}

/*
 * One settings row built only through its constructor: a letter, an int type code, a name, a
 * content string and an int icon. There are no setters, so a row that must change has to be
 * rebuilt.
 */
package com.galdeza.shockwave.model;

/**
 * A row of the settings screen.
 */
public class SettingContent {
    private String itemLetter;
    private int itemType;
    private String itemName;
    private String itemContent;
    private int itemIcon;

    public SettingContent(String itemLetter, int itemType, String itemName, String itemContent, int itemIcon) {
        this.itemLetter = itemLetter;
        this.itemType = itemType;
        this.itemName = itemName;
        this.itemContent = itemContent;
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

    public String getItemContent() {
        return itemContent;
    }

    public int getItemIcon() {
        return itemIcon;
    }
}

/*
 * One profile row built only through its constructor, holding a letter, an int type code, a name
 * and a content string. There are no setters, so all four values are fixed once the row is built.
 */
package com.galdeza.shockwave.model;

/**
 * A row of the profile screen.
 */
public class PersonalContent {
    private String itemLetter;
    private int itemType;
    private String itemName;
    private String itemContent;

    public PersonalContent(String itemLetter, int itemType, String itemName, String itemContent) {
        this.itemLetter = itemLetter;
        this.itemType = itemType;
        this.itemName = itemName;
        this.itemContent = itemContent;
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
}

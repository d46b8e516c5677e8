/*
 * One wallet row shown as a title, a description and an icon address. All are strings, with no
 * setters or constructor arguments.
 */
package com.galdeza.shockwave.model;

/**
 * A row of the wallet.
 */
public class MyWalletItem {
    private String title;
    private String description;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}

/*
 * Describes one gift offered in an interaction, with its display text, image and button label, all
 * as read-only strings.
 */
package com.galdeza.shockwave.model;

/**
 * A gift that can be sent; credits is its price in coins.
 */
public class InteractionGiftItem {
    private String id;
    private String type;
    private String title;
    private String image;
    private String description;
    private String button;
    /**
     * credits is held as text, so a price must be parsed before any arithmetic, and a missing
     * value stays null.
     */
    private String credits;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getButton() {
        return button;
    }

    public String getCredits() {
        return credits;
    }
}

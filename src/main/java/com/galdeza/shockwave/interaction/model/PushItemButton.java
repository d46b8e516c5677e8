/*
 * Read-only holder of two strings with getters and no setters or constructor arguments.
 */
package com.galdeza.shockwave.interaction.model;

/**
 * One action button of a pushed item: its label and the interaction type it sends.
 */
public class PushItemButton {
    private String text;
    private String type;

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }
}

/*
 * Read-only holder of a choice's label text, with only a getter.
 */
package com.galdeza.shockwave.interaction.model;

/**
 * One choice of a vote row.
 */
public class PushItemChoice {
    private String text;

    public String getText() {
        return text;
    }
}

/*
 * Only the text can change after construction; the size is final, so a new size needs a new
 * element.
 */
package com.rd.xpkuisdk.edit.model;

/**
 * An editable text drawn over the video, with its size in pixels of the theme layout.
 */
public class TextElement {
    private String text;
    private final float textSize;

    public TextElement(String text, float textSize) {
        this.text = text;
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getTextSize() {
        return textSize;
    }
}

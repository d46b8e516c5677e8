/*
 * Ordered list of timed titles in which getAt finds the title covering a time. Elements are
 * neither sorted nor checked for overlap.
 */
package com.rd.xpkuisdk.theme;

import java.util.ArrayList;

/**
 * The editable titles of a theme, each shown over a time range of the video.
 */
public class ThemeTitles {
    private final ArrayList<TextElement> elements = new ArrayList<>();

    public void add(TextElement element) {
        elements.add(element);
    }

    public ArrayList<TextElement> getElements() {
        return elements;
    }

    /**
     * Ranges are half-open: an element from 1000 to 3000 matches 1000 and 2999 but not 3000. With
     * overlaps the one added first wins; null when no element covers the time.
     */
    public TextElement getAt(int positionMs) {
        for (TextElement element : elements) {
            if (positionMs >= element.start && positionMs < element.end) {
                return element;
            }
        }
        return null;
    }

    /**
     * Adds fixed start and end times to the editor's text element; it shares its parent's simple
     * name, so the parent is written in full.
     */
    public static class TextElement extends com.rd.xpkuisdk.edit.model.TextElement {
        public final int start;
        public final int end;

        public TextElement(String text, float textSize, int start, int end) {
            super(text, textSize);
            this.start = start;
            this.end = end;
        }
    }
}

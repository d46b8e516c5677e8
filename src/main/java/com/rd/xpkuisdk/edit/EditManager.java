/*
 * setTitles replaces the kept list with a copy of the given elements, and updateTitle answers
 * whether an element is among them by equals, which TextElement does not override, so only the
 * same instance matches.
 */
package com.rd.xpkuisdk.edit;

import com.rd.xpkuisdk.edit.model.TextElement;

import java.util.ArrayList;

/**
 * Keeps the titles of the theme in use; a changed title is re-rendered only if it belongs to it.
 */
public class EditManager {
    private static final EditManager instance = new EditManager();
    private final ArrayList<TextElement> titles = new ArrayList<>();

    public static EditManager getInstance() {
        return instance;
    }

    public void setTitles(ArrayList<? extends TextElement> elements) {
        titles.clear();
        titles.addAll(elements);
    }

    public boolean updateTitle(TextElement element) {
        return titles.contains(element);
    }
}

/*
 * Pairs the WordInfo that gives an effect its text and time span with the overlay objects that
 * draw it. Both references are fixed at construction, but the list is returned as it is, so
 * callers that add or remove overlays change this object.
 */
package com.rd.xpkuisdk.model;

import com.rd.xpk.editor.modal.SubtitleEffectsObject;

import java.util.ArrayList;

/**
 * One special effect placed on the timeline, with the overlay objects that draw it.
 */
public class SpecialEffectInfo {
    private final WordInfo word;
    private final ArrayList<SubtitleEffectsObject> effects;

    public SpecialEffectInfo(WordInfo word, ArrayList<SubtitleEffectsObject> effects) {
        this.word = word;
        this.effects = effects;
    }

    public WordInfo getWord() {
        return word;
    }

    public ArrayList<SubtitleEffectsObject> getEffects() {
        return effects;
    }
}

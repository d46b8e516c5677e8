/*
 * Produces a one-element list for the engine: the effect's start and end are multiplied by 1000
 * and truncated, so 1.2345 becomes 1234.
 */
package com.rd.vecore.utils.effect;

import com.rd.vecore.models.EffectResource;
import com.rd.xpk.editor.modal.AnimationEffects;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a visual effect into the engine's animation effect over the effect's time span (the
 * engine's filter id is the effect type's ordinal).
 */
public class EffectAnimationBuilder {
    public static List<AnimationEffects> build(EffectResource effect) {
        List<AnimationEffects> list = new ArrayList<>();
        // Because the ordinal is the id, reordering the effect type's constants changes what the
        // engine is told.
        list.add(new AnimationEffects(effect.getEffectType().ordinal(),
                (int) (effect.getTimeStart() * 1000), (int) (effect.getTimeEnd() * 1000)));
        return list;
    }
}

/*
 * Walks a clip list once and changes every video clip according to the effect's type; pictures and
 * other objects are left as they are.
 */
package com.rd.vecore.utils.effect;

import com.rd.vecore.models.EffectResource;
import com.rd.vecore.models.EffectType;
import com.rd.xpk.editor.modal.MediaObject;
import com.rd.xpk.editor.modal.VideoObject;

import java.util.List;

/**
 * Applies a time effect (slow motion, repeat) to the video clips of a timeline.
 */
public class EffectApplier {
    private static final float SLOW_SPEED = 0.5f;

    public static void apply(EffectResource effect, List<MediaObject> mediaObjects, Object[] extraArgs) {
        for (MediaObject object : mediaObjects) {
            if (!(object instanceof VideoObject)) {
                continue;
            }
            VideoObject video = (VideoObject) object;
            // Only SLOW and REPEAT change anything, and other types leave the clips as they are;
            // SLOW sets half speed on each video clip.
            if (effect.getEffectType() == EffectType.SLOW) {
                video.setSpeed(SLOW_SPEED);
            } else if (effect.getEffectType() == EffectType.REPEAT) {
                video.enableRepeat(true);
            }
        }
    }
}

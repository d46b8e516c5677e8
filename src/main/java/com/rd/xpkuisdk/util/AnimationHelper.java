/*
 * Flashes a view: it makes the view visible, then fades it from opaque to clear over 800 ms.
 */
package com.rd.xpkuisdk.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationHelper {
    /** Shows the play-state icon briefly, fading out. */
    public static void startIconAnimation(Context context, View icon) {
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(800);
        // Keeps the view drawn fully transparent after the fade, though its visibility stays
        // VISIBLE.
        fade.setFillAfter(true);
        icon.setVisibility(View.VISIBLE);
        icon.startAnimation(fade);
    }
}

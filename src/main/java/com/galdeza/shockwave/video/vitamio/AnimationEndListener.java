/*
 * Animation listener that removes the player's send result text from the layout once the animation
 * finishes; the start and repeat callbacks do nothing.
 */
package com.galdeza.shockwave.video.vitamio;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the send result text when its animation ends.
 */
final class AnimationEndListener implements Animation.AnimationListener {
    private final CNMediaPlayer player;

    AnimationEndListener(CNMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden text also stops taking up space.
        player.actionSuccessText.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Adapter from the cut ad view's callbacks to the player: onHit pauses playback and onReset
 * resumes it, so a hit keeps the video paused until the matching reset arrives.
 */
package com.galdeza.shockwave.video.vitamio;

import com.galdeza.shockwave.animation.CutAdView;

/**
 * The video pauses while the bonus of a cut ad is on screen and goes on when the round ends.
 */
final class CutAdEventListener implements CutAdView.CutAdListener {
    private final CNMediaPlayer player;

    CutAdEventListener(CNMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onHit() {
        player.pausePlayback();
    }

    @Override
    public void onReset() {
        player.resumeVideo();
    }
}

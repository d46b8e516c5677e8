/*
 * Each host callback maps to exactly one player call, and this class keeps no state, so the player
 * alone decides what a resume after a release does.
 */
package com.galdeza.shockwave.video.vitamio;

import com.galdeza.shockwave.BaseThemeActivity;

/**
 * Follows the host activity: pause, resume and release with it.
 */
final class HostActivityListener implements BaseThemeActivity.HostCallback {
    private final CNMediaPlayer player;

    HostActivityListener(CNMediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onHostPause() {
        player.pausePlayback();
    }

    @Override
    public void onHostResume() {
        player.resumeVideo();
    }

    @Override
    public void onHostDestroy() {
        player.releaseVideo();
    }
}

/*
 * Behaves like AudioPreviewPlayer but is a separate instance with its own current player; both
 * still draw players from the same PlayerCache.
 */
package com.rd.xpkuisdk.player;

/**
 * Plays back a recorded voice-over: a player of its own, apart from the music preview's.
 */
public class VoicePlayer extends AudioPreviewPlayer {
    private static final VoicePlayer instance = new VoicePlayer();

    public static VoicePlayer getInstance() {
        return instance;
    }
}

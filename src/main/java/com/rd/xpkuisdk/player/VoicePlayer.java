package com.rd.xpkuisdk.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays back a recorded voice-over.
 */
public class VoicePlayer {
    private static final VoicePlayer instance = new VoicePlayer();
    private MediaPlayer current;

    public static VoicePlayer getInstance() {
        return instance;
    }

    public boolean play(String path, int fromMs) {
        stop();
        try {
            current = PlayerCache.get(path);
        } catch (IOException e) {
            return false;
        }
        current.seekTo(fromMs);
        current.start();
        return true;
    }

    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    public void stop() {
        if (current != null && current.isPlaying()) {
            current.pause();
        }
    }

    public void release() {
        stop();
        current = null;
    }
}

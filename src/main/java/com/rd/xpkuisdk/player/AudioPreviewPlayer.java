/*
 * One shared preview player that plays at most one clip at a time. play pauses the previous clip,
 * takes a prepared MediaPlayer from PlayerCache, then seeks and starts it. It never releases a
 * player, since PlayerCache owns them.
 */
package com.rd.xpkuisdk.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays a music clip while the user picks one.
 */
public class AudioPreviewPlayer {
    private static final AudioPreviewPlayer instance = new AudioPreviewPlayer();
    private MediaPlayer current;

    public static AudioPreviewPlayer getInstance() {
        return instance;
    }

    /**
     * Returns false when the file cannot be opened or prepared; then nothing new starts, and
     * current still points at the previous player.
     */
    public boolean play(String path, int fromMs) {
        stop();
        try {
            current = PlayerCache.get(path);
        } catch (IOException e) {
            return false;
        }
        // Needed because a cached player keeps the position where it was paused.
        current.seekTo(fromMs);
        current.start();
        return true;
    }

    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    public int getDuration() {
        return current != null ? current.getDuration() : 0;
    }

    public void stop() {
        if (current != null && current.isPlaying()) {
            current.pause();
        }
    }

    /**
     * Only drops the reference; the MediaPlayer stays prepared in PlayerCache until
     * PlayerCache.clear.
     */
    public void release() {
        stop();
        current = null;
    }
}

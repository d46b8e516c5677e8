/*
 * Maps each path to one prepared MediaPlayer that every caller shares. Both methods synchronize on
 * the class, so two threads cannot create two players for one path.
 */
package com.rd.xpkuisdk.player;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;

/**
 * Prepared players by file path, so a clip heard again starts at once.
 */
public class PlayerCache {
    private static final HashMap<String, MediaPlayer> players = new HashMap<>();

    /**
     * prepare runs synchronously, so the first call for a path blocks until the file is ready. A
     * path is cached only after prepare succeeds, so a failing path is tried again on the next
     * call.
     */
    static synchronized MediaPlayer get(String path) throws IOException {
        MediaPlayer player = players.get(path);
        if (player == null) {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            players.put(path, player);
        }
        return player;
    }

    public static synchronized void clear() {
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        players.clear();
    }
}

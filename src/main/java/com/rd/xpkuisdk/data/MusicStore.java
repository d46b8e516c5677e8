/*
 * Holds the one shared MusicStore, created when the class loads.
 */
package com.rd.xpkuisdk.data;

public class MusicStore extends DataStore {
    private static final MusicStore instance = new MusicStore();

    public static MusicStore getInstance() {
        return instance;
    }
}

/*
 * Holds the one shared CaptionStore, created when the class loads.
 */
package com.rd.xpkuisdk.data;

public class CaptionStore extends DataStore {
    private static final CaptionStore instance = new CaptionStore();

    public static CaptionStore getInstance() {
        return instance;
    }
}

/*
 * Holds the one shared MvStore, created when the class loads.
 */
package com.rd.xpkuisdk.data;

public class MvStore extends DataStore {
    private static final MvStore instance = new MvStore();

    public static MvStore getInstance() {
        return instance;
    }
}

/*
 * Holds the one shared MaterialStore, created when the class loads.
 */
package com.rd.xpkuisdk.data;

public class MaterialStore extends DataStore {
    private static final MaterialStore instance = new MaterialStore();

    public static MaterialStore getInstance() {
        return instance;
    }
}

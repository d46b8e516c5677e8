/*
 * Holds the one shared FilterStore, created when the class loads.
 */
package com.rd.xpkuisdk.data;

public class FilterStore extends DataStore {
    private static final FilterStore instance = new FilterStore();

    public static FilterStore getInstance() {
        return instance;
    }
}

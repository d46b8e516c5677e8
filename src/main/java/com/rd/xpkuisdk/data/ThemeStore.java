/*
 * Holds the one shared ThemeStore, created when the class loads.
 */
package com.rd.xpkuisdk.data;

public class ThemeStore extends DataStore {
    private static final ThemeStore instance = new ThemeStore();

    public static ThemeStore getInstance() {
        return instance;
    }
}

/*
 * A single instance, created when the class loads, whose state and methods all come from
 * DataStore; callers reach it through getInstance.
 */
package com.rd.xpkuisdk.manager;

import com.rd.xpkuisdk.data.DataStore;

/**
 * The application context for the picture editor's helpers, held while its screen is open.
 */
public class ContextHolder extends DataStore {
    private static final ContextHolder instance = new ContextHolder();

    public static ContextHolder getInstance() {
        return instance;
    }
}

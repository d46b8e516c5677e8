/*
 * Holds the one shared EditorContextHolder, created when the class loads; its context comes from
 * init.
 */
package com.rd.xpkuisdk.data;

public class EditorContextHolder extends DataStore {
    private static final EditorContextHolder instance = new EditorContextHolder();

    public static EditorContextHolder getInstance() {
        return instance;
    }
}

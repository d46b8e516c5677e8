/*
 * Holds the one shared EffectStore, created when the class loads.
 */
package com.rd.xpkuisdk.data;

public class EffectStore extends DataStore {
    private static final EffectStore instance = new EffectStore();

    public static EffectStore getInstance() {
        return instance;
    }
}

/*
 * Single instance, created when the class loads, that holds a context. init keeps the application
 * context of whatever it is given, so no activity is held, and release drops it.
 */
package com.rd.xpkuisdk.manager;

import android.content.Context;

/**
 * Holds the application context the music screens load with, for the screen's lifetime.
 */
public class MusicLoader {
    private static final MusicLoader instance = new MusicLoader();
    private Context context;

    public static MusicLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void release() {
        context = null;
    }
}

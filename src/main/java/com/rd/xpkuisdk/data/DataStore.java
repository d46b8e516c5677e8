/*
 * Keeps the application context between init and release, so a store does not hold on to the
 * Activity it was opened with.
 */
package com.rd.xpkuisdk.data;

import android.content.Context;

/**
 * Base of the editor's material stores: they are opened with the editing screen and released with it.
 */
public abstract class DataStore {
    protected Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void release() {
        context = null;
    }
}

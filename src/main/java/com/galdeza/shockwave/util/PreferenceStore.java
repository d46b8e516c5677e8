/*
 * Exposes AppPreferences through a public constructor without adding behaviour, so each screen can
 * build its own instance.
 */
package com.galdeza.shockwave.util;

import android.content.Context;

/** The app preferences, for screens that open their own handle on them. */
public class PreferenceStore extends AppPreferences {
    public PreferenceStore(Context context) {
        super(context);
    }
}

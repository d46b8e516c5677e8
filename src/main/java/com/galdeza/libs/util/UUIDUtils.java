/*
 * Returns a per-install device id kept in shared preferences.
 */
package com.galdeza.libs.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id for the SDK requests: "uuid_creationTimeMillis", made once and kept in preferences.
 */
public class UUIDUtils {
    private static final String KEY = "galdeza_uuid";

    public static String getUUID(Context context) {
        SharedPreferencesHelper sp = SharedPreferencesHelper.getInstance(context);
        // Without a preferences helper the id is never stored, so each call returns a new id.
        String uuid = sp == null ? "" : sp.getValue(KEY);
        if (TextUtils.isEmpty(uuid)) {
            // A UUID without hyphens, an underscore, then the creation time in milliseconds.
            uuid = UUID.randomUUID().toString().replace("-", "") + "_" + System.currentTimeMillis();
            if (sp != null) sp.setValue(KEY, uuid);
        }
        return uuid;
    }
}

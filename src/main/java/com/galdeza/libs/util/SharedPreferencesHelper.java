/*
 * Lazily created, process-wide wrapper around one SharedPreferences file named after the package.
 * It offers typed getters with fixed defaults and setters that write through apply. getInstance
 * builds the single instance from the application context on the first call with a non-null
 * context, and later calls return that same object whatever context they pass.
 */
package com.galdeza.libs.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Preferences工具类
 */

public class SharedPreferencesHelper {

    protected SharedPreferences sharedPreferences;

    protected Context mContext;

    private SharedPreferencesHelper(Context context) {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper instance;

    /**
     * Synchronized so that concurrent first calls create only one instance. A null context returns
     * null even after an instance exists.
     */
    public synchronized static SharedPreferencesHelper getInstance(Context context) {
        if (null == context) {
            return null;
        }
        if (null == instance) {
            // Keeps the application context, not the caller's activity, so the shared instance
            // holds no activity beyond its lifetime.
            instance = new SharedPreferencesHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String getValue(String key) {
        // A missing key reads as "" here, and as false, 0 or 0L in the other getters, so absence
        // looks like a stored default; contains tells them apart.
        return sharedPreferences.getString(key, "");
    }

    public Boolean getBoolValue(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public Long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    public int getIntValue(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void setValue(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once, so getters see the new value before the disk
        // write finishes.
        editor.apply();
    }

    public void setValue(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setValue(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setValue(String key, long value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void clear() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    public Set<String> getSaveKeys() {
        return sharedPreferences.getAll().keySet();
    }

    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }
}

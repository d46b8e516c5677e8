/*
 * Wraps one private SharedPreferences file, named after the app package, behind a process-wide
 * singleton. getInstance builds it once from the application context, so holding it never keeps an
 * Activity alive; reads return fixed defaults when a key is absent, and each write goes through
 * its own editor.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public static AppPreferences instance;
    protected Context context;//上下文对象
    protected SharedPreferences preferences;

    /**
     * 创建资源管理对象
     *
     * @param context 上下文对象
     */
    protected AppPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("com.galdeza.shockwave",  Context.MODE_PRIVATE);
    }

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context.getApplicationContext());
        }
        return instance;
    }
    /**
     * 获取字符串数据
     *
     * @param key 资源标识
     * @return 根据key获取到的value
     */
    public String getString(String key) {
        // A missing key yields the empty string.
        return preferences.getString(key, "");
    }
    public Boolean getBoolean(String key) {
        // A missing key reads as false; the result is boxed into a Boolean.
        return preferences.getBoolean(key, false);
    }
    public Boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
    public Long getLong(String key) {
        // A missing key reads as 0, so an absent value and a stored 0 look the same.
        return preferences.getLong(key,0);
    }
    public int getInt(String key) {
        return preferences.getInt(key,0);
    }

    /**
     * 添加某项布尔信息到存储文件中
     *
     * @param key   资源标识
     * @param value 资源对应的布尔值
     */
    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value but a process crash before the write can lose it.
        editor.apply();
    }


    /**
     * 添加某项字符串信息到存储文件中
     *
     * @param key   资源标识
     * @param value 资源对应的字符串值
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 添加某项整数信息到存储文件中
     *
     * @param key   资源标识
     * @param value 资源对应的整数值
     */
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * 移除key指定的配置信息
     *
     * @param key 资源标识
     */

    public void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }
}

package com.rd.xpkuisdk.web;

import android.webkit.JavascriptInterface;

/**
 * 主题
 */
public interface IJSTheme {
    /**
     * Install the theme
     *
     * @param themeId
     * @param themeUrl
     * @param themePath
     */
    @JavascriptInterface
    void DownTheme(String themeId, String themeUrl, String themePath);

    /**
     * Use this theme
     *
     * @param themePath
     * @param themeId
     */
    @JavascriptInterface
    void useTheTheme(String themePath, String themeId);
}

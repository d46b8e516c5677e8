package com.rd.xpkuisdk.web;

import android.webkit.JavascriptInterface;

/**
 * 音乐
 */
public interface IJSWebMusic {
    /**
     * My music
     *
     * @param musicPath
     */
    @JavascriptInterface
    void PersonalMusic(String musicPath);

}

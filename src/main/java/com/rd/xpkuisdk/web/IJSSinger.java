package com.rd.xpkuisdk.web;

import android.webkit.JavascriptInterface;

/**
 * 歌手列表
 */
public interface IJSSinger {
    /**
     * Singer Details jump
     *
     * @param SingerId
     */
    @JavascriptInterface
    void DetailsInfo(String SingerId);

    /**
     * Singer Attention jump
     *
     * @param SingerId
     */
    @JavascriptInterface
    void FansListJump(String SingerId);

    /**
     * Download music
     *
     * @param MusicId
     * @param MugicUrl
     * @param MusicUrlSize
     * @param MusicName
     * @param Singer
     */
    @JavascriptInterface
    void DowningMusic(String MusicId, String MugicUrl, long MusicUrlSize, String MusicName, String Singer);

    /**
     * Click on the selected music
     *
     * @param musicId
     * @param musicpath
     */
    @JavascriptInterface
    void SelectedMusic(String musicId, String musicpath);
}

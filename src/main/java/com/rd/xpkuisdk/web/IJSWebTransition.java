package com.rd.xpkuisdk.web;

import android.webkit.JavascriptInterface;

/**
 * 转场
 */
public interface IJSWebTransition {
    /**
     * DownLoad Transition
     *
     * @param transitionid
     * @param transitionUrl
     * @param transitionZipPath
     * @param transitionFileName
     */
    @JavascriptInterface
    void DownTranstion(String transitionid, String transitionUrl, String transitionZipPath, String transitionFileName);

    /**
     * Use the current transition
     *
     * @param transitionName
     * @param transitionid
     */
    @JavascriptInterface
    void useTheTranstion(String transitionName, String transitionid);

    /**
     * Progress
     *
     * @param transitionid
     * @param progress
     */
    @JavascriptInterface
    void progress1(String transitionid, String progress);
}

/*
 * Sets up a WebView for script-driven pages and builds the query URLs for the singer, transition
 * and theme list endpoints. init stores the context in a static field that getBase reads for the
 * version name, so init must run before any URL method.
 */
package com.rd.xpkuisdk.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.rd.lib.utils.CoreUtils;

/**
 * WebView Init
 */
public class WebUtils {
    /**
     * Null until init runs; a later init call replaces it.
     */
    private static Context mcontext;

    private WebUtils() {
    }

    public static void init(WebView webview, Context context) {
        mcontext = context;
        WebSettings setting = webview.getSettings();

        setting.setJavaScriptEnabled(true);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 无网络时优先使用缓存
        if (CoreUtils.checkNetworkInfo(context) == 0) {
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        setting.setBuiltInZoomControls(true);
        setting.setAllowFileAccess(true);
        // 启用各html5的属性

        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setDatabasePath(mcontext.getDir("rd_database", Context.MODE_PRIVATE).getPath());
        setting.setAppCacheEnabled(true);
        setting.setAppCachePath(mcontext.getDir("rd_cache", Context.MODE_PRIVATE).getPath());
        // 8 * 1024 * 1024 = 8388608 bytes, an 8 MB limit.
        setting.setAppCacheMaxSize(8 * 1024 * 1024);
        setting.setAppCacheEnabled(true);
    }

    private static String getBaseParam() {
        // Both devicetoken and guid are left with empty values.
        return getBase() + "&guid=";
    }

    private static String getBase() {
        return "?product=1&os=2&versions=" + CoreUtils.getVersionName(mcontext) + "&devicetoken=";
    }

    /**
     * 获取歌手url
     */
    public static String singerlist() {
        return "https://api.example/app/index.php/openapi/music/singerlist" + getBaseParam();
    }

    /**
     * 获取转场url
     */
    public static String transitionlist() {
        return "https://api.example/app/index.php/openapi/music/transitlist" + getBaseParam();
    }

    /**
     * 获取主题url
     */
    public static String themelist(String themes) {
        // themes is added without URL encoding, so "1,2" yields "&themeidstr=1,2".
        return "https://api.example/app/index.php/openapi/music/themelist" + getBase() + "&themeidstr=" + themes;
    }
}

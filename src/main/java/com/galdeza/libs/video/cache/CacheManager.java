/*
 * Keeps one shared ProxyService for the process, created on the first request.
 */
package com.galdeza.libs.video.cache;

import android.content.Context;

/**
 * 视频缓存管理
 */
public class CacheManager {

    /**
     * Built by the first getProxyService call; later calls ignore their context argument.
     */
    private static ProxyService proxyService;

    public static ProxyService getProxyService(Context context) {
        if (proxyService == null) {
            proxyService = createProxyService(context);
        }
        return proxyService;
    }

    private static ProxyService createProxyService(Context context) {
        final ProxyService proxyService = new ProxyService(context);
        return proxyService;
    }
}

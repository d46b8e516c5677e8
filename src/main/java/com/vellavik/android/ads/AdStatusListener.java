/*
 * Callbacks through which an ad view reports failure, click, receipt and refresh.
 */
package com.vellavik.android.ads;

/**
 * ADView 的广告状态回调
 */
public interface AdStatusListener {
    void onFail();

    void onClick();

    void onReceiveAd();

    void onRefreshAd();
}

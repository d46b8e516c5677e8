package cn.evvitra.ad.view.webview;

/**
 * 网页广告回调
 */
public interface AdWebListener {
    void onWebClicked();
}

package cn.evvitra.ad.moudle.splash;

import cn.evvitra.ad.moudle.base.BaseViewRequestListener;

/**
 * 开屏 广告回调
 */

public interface SplashViewListener extends cn.evvitra.ad.moudle.base.BaseViewRequestListener {
    /**
     * 广告关闭时回调
     */
    void onSplashClosed();

    /**
     * 广告展示成功
     */
    void onShowSuccess();

    /**
     * 广告展示失败
     */
    void onShowFailed(int errorCode, String errorMsg);

    /**
     * 广告点击
     */
    void onSplashClicked();

    /**
     * 切换开屏
     */
    void onSwitchSplash();
}

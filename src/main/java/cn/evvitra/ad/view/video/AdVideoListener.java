package cn.evvitra.ad.view.video;

/**
 * 视频广告状态回调
 */
public interface AdVideoListener {
    void onPrepared();

    void onError(int what, String msg);

    void onComplete();

    void onVideoClick();

    void onSkip();
}

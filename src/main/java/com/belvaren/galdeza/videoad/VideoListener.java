package com.belvaren.galdeza.videoad;

/**
 * <p>视频广告监听器</p>
 */
public interface VideoListener {


    /**
     * 广告被点击的回调
     */
    public void onAdClick();

    /**
     * 广告关闭的回调
     */
    public void onAdClose();
}

package cn.evvitra.ad.moudle.banner;

import cn.evvitra.ad.moudle.base.BaseViewRequestListener;

/**
 * 功能：横幅广告事件回调接口
 */
public interface BannerViewListener extends BaseViewRequestListener {
    /**
     * 点击广告素材时回调
     */
    void onBannerClicked();

    /**
     * 广告展示失败时回调
     *
     * @param reason 错误码
     * @param msg    错误信息
     */
    void onShowFailed(int reason, String msg);

    /**
     * 广告展示成功时回调
     */
    void onShowSuccess();

    /**
     * 广告展更新位置成功回调
     */
    void onSwitchBanner();
}

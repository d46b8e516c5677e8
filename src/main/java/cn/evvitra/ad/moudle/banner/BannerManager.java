/*
 * Keeps banner settings in one lazily created instance and builds BannerView objects that copy
 * those settings and then start a request. getBannerView handles an empty ad slot ID by calling
 * onShowFailed with code 10 and returning null. Otherwise it creates the view, copies the fallback
 * resource ID and scaling mode into it, attaches the listener and calls requestAd. A setting
 * changed later applies only to views built after the change.
 */
package cn.evvitra.ad.moudle.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.core.ADManager;

/**
 * 功能：横幅广告管理类
 */
public class BannerManager {
    private static final String TAG = BannerManager.class.getSimpleName();

    private static BannerManager bannerManager;
    private int adScalingModel;
    private int failedResourceId;

    /**
     * Creates the instance on first call under the class lock. Missing ADManager app info only
     * logs an error, and the instance is still returned.
     */
    public static synchronized BannerManager getInstance() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }
        if (bannerManager == null) {
            bannerManager = new BannerManager();
        }
        return bannerManager;
    }

    /**
     * 设置广告素材的自适应模式
     *
     * @param adScalingModel 自适应方案
     */
    public void setAdScalingModel(int adScalingModel) {
        this.adScalingModel = adScalingModel;
    }

    /**
     * 设置图片素材资源加载失败的本地兜底资源
     *
     * @param failedResourceId 本地资源id
     */
    private void setFailedResourceId(int failedResourceId) {
        this.failedResourceId = failedResourceId;
    }

    /**
     * 请求广告
     * <ul>
     * <li>{@link BannerViewListener#onRequestSuccess}  ：该位广告有填充</li>
     * <li>{@link BannerViewListener#onRequestFailed}  ：广告请求失败</li>
     * <li>{@link BannerViewListener#onShowFailed}  ：广告位ID为空时回调，错误码10</li>
     * </ul>
     *
     * @param context  Context
     * @param adId     广告位ID （ = 横幅广告ID ）
     * @param listener BannerViewListener
     * @return BannerView，广告位ID为空时返回null
     */
    public BannerView getBannerView(Context context, String adId, BannerViewListener listener) {
        BannerView bannerView = null;
        if (TextUtils.isEmpty(adId)) {
            if (listener != null) {
                listener.onShowFailed(10, "广告位ID无效");
            }
        } else {
            bannerView = new BannerView(context);
            bannerView.setFailedResourceId(failedResourceId);
            if (bannerView != null && listener != null) {
                bannerView.setBannerViewListener(listener);
            }
            if (bannerView != null) {
                bannerView.setAdScalingType(adScalingModel);
            }
            // Passing false lets request failures reach the listener through AdFailureReporter,
            // unlike the resume and refresh requests inside BannerView.
            bannerView.requestAd(adId, false);
        }
        return bannerView;
    }
}

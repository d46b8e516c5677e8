/*
 * Offers one lazily created instance whose five request methods each fetch a different native ad
 * data class for an ad slot. Each method handles an empty slot ID by calling onRequestFailed with
 * code 10. Otherwise it calls DataRequester with type argument 3 and its target class, using a
 * callback built by getCallBack. That callback passes successful typed data to the listener and
 * turns failures into error codes.
 */
package cn.evvitra.ad.moudle.natives;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.evvitra.ad.utils.AdFailureReporter;
import cn.evvitra.ad.utils.NetworkUtils;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.DataRequester;
import cn.evvitra.ad.moudle.natives.model.NativeAppWallData;
import cn.evvitra.ad.moudle.natives.model.NativeCarouselData;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.natives.model.NativeNewsData;
import cn.evvitra.ad.moudle.natives.model.NativeWaterfallData;

/**
 * 功能：原生广告管理类
 */
public class NativeManager {
    private static final String TAG = NativeManager.class.getSimpleName();

    private static NativeManager nativeManager;

    /**
     * Creates the instance on first call under the class lock. Missing SDK app info is only
     * logged.
     */
    public static synchronized NativeManager getInstance() {
        if (ADManager.getAppInfo() == null) {
            Log.e(TAG, "SDK未初始化");
        }
        if (nativeManager == null) {
            nativeManager = new NativeManager();
        }
        return nativeManager;
    }

    /**
     * 请求应用墙广告
     *
     * @param context        Context
     * @param adsId          广告位ID
     * @param nativeListener NativeListener
     */
    public void requestAppWall(Context context, String adsId, NativeListener<NativeAppWallData> nativeListener) {
        // TextUtils.isEmpty treats both null and the empty string as invalid. With a null listener
        // this case does nothing at all.
        if (TextUtils.isEmpty(adsId)) {
            if (nativeListener != null) {
                nativeListener.onRequestFailed(10, "广告位ID无效");
            }
        } else {
            DataRequester.request(context, adsId, 3, NativeAppWallData.class, getCallBack(context, nativeListener));
        }
    }

    /**
     * 请求轮播广告
     *
     * @param context        Context
     * @param adsId          广告位ID
     * @param nativeListener NativeListener
     */
    public void requestCarousel(Context context, String adsId, NativeListener<NativeCarouselData> nativeListener) {
        if (TextUtils.isEmpty(adsId)) {
            if (nativeListener != null) {
                nativeListener.onRequestFailed(10, "广告位ID无效");
            }
        } else {
            DataRequester.request(context, adsId, 3, NativeCarouselData.class, getCallBack(context, nativeListener));
        }
    }

    /**
     * 请求信息流广告
     *
     * @param context        Context
     * @param adsId          广告位ID
     * @param nativeListener NativeListener
     */
    public void requestFeeds(Context context, String adsId, NativeListener<NativeFeedsData> nativeListener) {
        if (TextUtils.isEmpty(adsId)) {
            if (nativeListener != null) {
                nativeListener.onRequestFailed(10, "广告位ID无效");
            }
        } else {
            DataRequester.request(context, adsId, 3, NativeFeedsData.class, getCallBack(context, nativeListener));
        }
    }

    /**
     * 请求新闻类广告
     *
     * @param context        Context
     * @param adsId          广告位ID
     * @param nativeListener NativeListener
     */
    public void requestNews(Context context, String adsId, NativeListener<NativeNewsData> nativeListener) {
        if (TextUtils.isEmpty(adsId)) {
            if (nativeListener != null) {
                nativeListener.onRequestFailed(10, "广告位ID无效");
            }
        } else {
            DataRequester.request(context, adsId, 3, NativeNewsData.class, getCallBack(context, nativeListener));
        }
    }

    /**
     * 请求瀑布流广告
     *
     * @param context        Context
     * @param adsId          广告位ID
     * @param nativeListener NativeListener
     */
    public void requestWaterfall(Context context, String adsId, NativeListener<NativeWaterfallData> nativeListener) {
        if (TextUtils.isEmpty(adsId)) {
            if (nativeListener != null) {
                nativeListener.onRequestFailed(10, "广告位ID无效");
            }
        } else {
            DataRequester.request(context, adsId, 3, NativeWaterfallData.class, getCallBack(context, nativeListener));
        }
    }

    /**
     * Builds a new callback for each request that captures the context and listener. T links the
     * parsed data class to the listener's type, so the listener receives the same object that
     * DataRequester produced.
     */
    private <T extends BaseData<D>, D> DataCallback<T> getCallBack(final Context context, final NativeListener<T> nativeListener) {
        return new DataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                // Status 0 or 101 counts as success, the same rule BannerView.requestAd uses. Here
                // the whole data object is passed on, not just its size.
                if (data != null && (data.getStatus() == 0 || data.getStatus() == 101)) {
                    if (nativeListener != null) {
                        nativeListener.onRequestSuccess(data);
                    }
                } else {
                    // Null data is reported as reason 2 with a fixed message. Any other status is
                    // reported as both code and text, so status 7 becomes (7, "7").
                    int reason = data == null ? 2 : data.getStatus();
                    String msg = data == null ? "资源未加载" : data.getStatus() + "";
                    AdFailureReporter.report(reason, msg + "", nativeListener);
                }
            }

            @Override
            public void onFailure(int reason, String msg) {
                // The reason and message given to this method are discarded. A connected device
                // gets code 6 and a disconnected one gets code 0, checked at failure time with the
                // captured context. Unlike onSuccess, this path does not use AdFailureReporter.
                if (nativeListener != null) {
                    if (NetworkUtils.isNetworkConnected(context)) {
                        nativeListener.onRequestFailed(6, "获取广告数据异常");
                    } else {
                        nativeListener.onRequestFailed(0, "网络异常");
                    }
                }
            }
        };
    }
}

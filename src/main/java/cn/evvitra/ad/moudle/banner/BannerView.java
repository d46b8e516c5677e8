/*
 * Shows one banner ad inside a RelativeLayout. requestAd fetches a BaseData through DataRequester,
 * and a filled response goes to setData, which picks a web or image child view by its ctype and
 * reports other types through onShowFailed. The chosen ad kind is kept in adType, and onPause,
 * onResume and onDestroy switch on it to pause, resume or release the matching child. When auto
 * refresh is on, onResume posts refreshRunnable on the constructor's handler; it re-requests the
 * same adId and reposts itself until onPause or onDestroy removes it. cacheName is fixed per
 * instance and is handed to the web, image and video views; onDestroy deletes the cache files
 * under that name.
 */
package cn.evvitra.ad.moudle.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.evvitra.ad.utils.AdCacheFiles;
import cn.evvitra.ad.utils.AdFailureReporter;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.DataRequester;
import cn.evvitra.ad.libs.playback.PlaybackReleaser;
import cn.evvitra.ad.view.imageview.AdImgListener;
import cn.evvitra.ad.view.imageview.AdImgView;
import cn.evvitra.ad.view.video.AdVideoListener;
import cn.evvitra.ad.view.video.AdVideoView;
import cn.evvitra.ad.view.webview.ADWebView;
import cn.evvitra.ad.view.webview.AdWebListener;
import cn.evvitra.ad.view.webview.WebViewConfig;

import java.util.Random;

/**
 * Banner 对象
 */
public class BannerView extends RelativeLayout {
    private Context context;
    private String adId;
    private PlaybackReleaser resourceHolder;
    private int scalingType;
    private int failedResourceId = 0;
    private BannerViewListener listener;
    private BaseData adData;
    /**
     * Set by onPause and onResume, and passed to a newly built video view as its starting state in
     * loadVideoAd.
     */
    private boolean paused = false;
    private boolean destroyed = false;
    /**
     * Gates the video branch of onResume: only when this is true does it resume the existing video
     * view or build a new one.
     */
    private boolean videoPaused = false;
    /**
     * Bound to the looper of the thread that constructs the view; it runs refreshRunnable and is
     * set to null in onDestroy.
     */
    Handler handler;
    /**
     * -1 means unset; any value of zero or below falls back to 5000 ms in getDelayTime and
     * refreshRunnable.
     */
    private int refreshDelay = -1;
    private boolean autoRefresh = false;
    /**
     * Fixed once in the constructor, so every refresh of this banner reuses the same cache file
     * names.
     */
    private String cacheName;
    //图片控件
    private AdImgView imageView;
    /**
     * Forwards image clicks, and image load failures as code 2, to the banner listener; each call
     * is skipped when no listener is set.
     */
    private AdImgListener imageListener = new AdImgListener() {
        @Override
        public void onImageClicked() {
            if (listener != null) {
                listener.onBannerClicked();
            }
        }

        @Override
        public void onImageLoadFailed() {
            if (listener != null) {
                listener.onShowFailed(2, "图片资源加载失败");
            }
        }
    };

    //web控件
    private ADWebView webView;
    /**
     * Forwards clicks inside the web ad to onBannerClicked when a listener is set.
     */
    private AdWebListener webListener = new AdWebListener() {
        @Override
        public void onWebClicked() {
            if (listener != null) {
                listener.onBannerClicked();
            }
        }
    };

    //video控件
    private AdVideoView videoView;
    /**
     * Maps video events to banner callbacks. Prepared calls onShowSuccess. An error reports code 9
     * and then removes every child. A click calls onBannerClicked and then removes every child.
     * Skip and complete do nothing.
     */
    private AdVideoListener videoListener = new AdVideoListener() {
        @Override
        public void onPrepared() {
            if (listener != null) {
                listener.onShowSuccess();
            }
        }

        @Override
        public void onError(int code, String message) {
            if (listener != null) {
                listener.onShowFailed(9, "视频类广告播放异常");
            }
            removeAllViews();
        }

        @Override
        public void onSkip() {

        }

        @Override
        public void onVideoClick() {
            //播视频类广告时点击
            if (listener != null) {
                listener.onBannerClicked();
            }
            removeAllViews();
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * Stays 0 until an ad kind is chosen, then holds one of the three TYPE_ constants; the
     * lifecycle methods skip their switch while it is 0.
     */
    private int adType;
    public final int TYPE_IMAGE = 0x1001;
    public final int TYPE_WEB = 0x1002;
    public final int TYPE_VIDEO = 0x1003;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the handler and cache name are created once per instance.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        handler = new Handler();
        cacheName = getVideoName();
    }

    /**
     * Joins the current time in milliseconds and a random number from 0 to 9999 with no separator:
     * a time of 1234 and a random value of 56 give 123456.
     */
    private String getVideoName() {
        StringBuilder sb2 = new StringBuilder();
        sb2.append(System.currentTimeMillis());
        sb2.append("");
        sb2.append(new Random().nextInt(10000));
        return sb2.toString();
    }

    /**
     * 设置图片素材资源加载失败的本地兜底资源
     *
     * @param failedResourceId 本地资源id
     */
    public void setFailedResourceId(int failedResourceId) {
        this.failedResourceId = failedResourceId;
    }

    /**
     * 设置广告素材的自适应模式
     *
     * @param scalingType 自适应方案
     */
    public void setAdScalingType(int scalingType) {
        this.scalingType = scalingType;
    }

    /**
     * 设置是否自动刷新广告
     *
     * @param autoRefresh true  为自动刷新
     *                    <p>false 为不自动刷新 默认false</p>
     */
    public void setAutoRefreshAd(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * 设置自动刷新的间隔时长
     *
     * @param refreshDelay 单位：毫秒
     */
    public void setDelayTime(int refreshDelay) {
        this.refreshDelay = refreshDelay;
    }

    /**
     * 数据加载操作分发
     *
     * @param adData BaseData子类
     */
    public void setData(BaseData adData) {
        // Stores the response and dispatches on ctype: 1 loads HTML into a web view and 2 loads an
        // image. 3 only marks the kind as video, and it reports code 5 without adding a view, just
        // as any other value does.
        this.adData = adData;
        switch (this.adData.getCtype()) {
            case 1:
                loadWebAd(adData);
                break;
            case 2:
                loadImageAd(adData);
                break;
            case 3:
                adType = TYPE_VIDEO;
                if (listener != null) {
                    listener.onShowFailed(5, "SDK暂不支持此类型广告");
                }
                break;
            default:
                if (listener != null) {
                    listener.onShowFailed(5, "SDK暂不支持此类型广告");
                }
                break;
        }
    }

    /**
     * 加载网页广告
     *
     * @param adData BaseData子类
     */
    public void loadWebAd(BaseData adData) {
        // Builds a new ADWebView on every call, wrapped in its own RelativeLayout so the next
        // refresh can remove the whole wrapper through the web view's parent.
        adType = TYPE_WEB;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout webLayout = new RelativeLayout(getContext());
        //广告配置
        WebViewConfig config = new WebViewConfig();
        //设置扩展交互方式
        config.setInteractType(adData.getInteract_type());
        //设置曝光监测链接
        config.setImpTracking(adData.getImp_tracking());
        // a refresh replaces the previous web ad: its layout is taken off and its view destroyed
        if (webView != null) {
            removeView((ViewGroup) webView.getParent());
            webView.destroy();
        }
        // Passing cacheName links this web view to the per-instance name whose cache files
        // onDestroy deletes.
        webView = new ADWebView(getContext(), config, cacheName);
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        l.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(l);
        String html;
        html = adData.getAdm();
        // The encoding argument is null, so the charset comes from the MIME type string; the
        // default text encoding is also set to UTF-8 below.
        webView.loadData(html, "text/html; charset=UTF-8", null);
        webView.setCustomWebViewClient();
        //设置广告交互回调
        webView.setWebListener(webListener);
        //设置自适应模式
        webView.setVideoScaleMode(scalingType);
        //设置原始尺寸
        webView.setVideoSize(adData.getW(), adData.getH());
        //设置下载动作的处理
        webView.setDownloadHandler();
        //设置 UTF-8 编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webLayout.addView(webView);
        // Added on top of any other child; a previous web ad was removed above.
        // onShowSuccess fires right after adding, before the page has finished loading.
        addView(webLayout, layoutParams);
        if (listener != null) {
            listener.onShowSuccess();
        }
    }

    /**
     * 加载视频广告
     */
    public void loadVideoAd() {
        // Creates a new AdVideoView on every call and adds it on top of any existing children. In
        // the shown code it is called only from onResume, when videoPaused is set and no video
        // view exists.
        adType = TYPE_VIDEO;
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        l.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView = new AdVideoView(this.getContext());
        videoView.setAdVideoListener(videoListener);
        // Video is played from the cached file name built from cacheName plus ".mp4" in the
        // "evvitra" cache directory.
        videoView.setAdType(12290);
        // Carries the banner's current pause flag into the new player.
        videoView.setViewState(paused);
        //设置自适应模式
        videoView.setVideoScalingModel(scalingType);
        //设置播放地址
        videoView.setDataSource(AdCacheFiles.getCachePath(getContext(), "evvitra") + cacheName.concat(".mp4"));
        addView(videoView, l);
    }

    /**
     * 加载图片广告
     *
     * @param adData BaseData子类
     */
    public void loadImageAd(BaseData adData) {
        // The image view is created once per banner, and later calls feed new data into that same
        // view. Its fallback resource and cache name are fixed when it is created, so a
        // setFailedResourceId call after the first image does not reach it.
        adType = TYPE_IMAGE;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (imageView == null) {
            imageView = new AdImgView(context, failedResourceId, cacheName);
        }
        //设置素材
        imageView.setData(adData);
        //设置广告事件回调监听
        imageView.setAdImgListener(imageListener);
        //设置自适应模式
        imageView.setImgScaleMode(scalingType);
        // a refresh reuses the attached view: it is taken off first and added again on top
        removeView(imageView);
        addView(imageView, layoutParams);
        if (listener != null) {
            listener.onShowSuccess();
        }
    }

    /**
     * 设置广告事件回调监听
     */
    public void setBannerViewListener(BannerViewListener listener) {
        this.listener = listener;
    }

    /**
     * onPause
     */
    public void onPause() {
        // Pauses only the child of the current ad kind; image ads need no pausing. Removing
        // refreshRunnable stops auto refresh until the next onResume posts it again.
        paused = true;
        if (adType != 0) {
            switch (adType) {
                case TYPE_WEB:
                    if (webView != null) {
                        webView.onPause();
                    }
                    break;
                case TYPE_VIDEO:
                    if (videoView != null) {
                        videoView.pause();
                    }
                    break;
                default:
                    break;
            }
        }
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * onResume
     */
    public void onResume() {
        // Besides resuming the child, every resume sends a new request for the stored adId with
        // failure callbacks suppressed. A filled response therefore reloads the banner each time
        // the host resumes.
        paused = false;
        if (adType != 0) {
            switch (adType) {
                case TYPE_WEB:
                    if (webView != null) {
                        webView.onResume();
                    }
                    break;
                case TYPE_VIDEO:
                    if (videoPaused) {
                        if (videoView != null) {
                            videoView.resume();
                        } else {
                            loadVideoAd();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        requestAd(adId, true);
        if (autoRefresh) {
            // The first refresh waits getDelayTime: after setDelayTime(0), or with no delay set,
            // it runs 5000 ms after this call.
            handler.postDelayed(refreshRunnable, getDelayTime());
        }
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        // Releases the child of the current ad kind and deletes this instance's cache files by
        // cacheName. It then removes every child and clears all pending handler work, and only
        // after that drops the handler and runnable references.
        destroyed = true;
        if (adType != 0) {
            switch (adType) {
                case TYPE_WEB:
                    if (webView != null) {
                        webView.destroyWebView();
                    }
                    webView = null;
                    break;
                case TYPE_VIDEO:
                    if (videoView != null) {
                        videoView.release();
                    }
                    if (resourceHolder != null) {
                        resourceHolder.release();
                    }
                    videoView = null;
                    break;
                default:
                    break;
            }
        }
        AdCacheFiles.delete(getContext(), cacheName);
        removeAllViews();
        System.gc();
        handler.removeCallbacksAndMessages(null);
        if (handler != null) {
            handler = null;
        }
        if (refreshRunnable != null) {
            refreshRunnable = null;
        }
    }

    /**
     * 用于请求广告数据，配合Listener开发者可在此进行广告展示
     *
     * @param adId         广告位ID
     * @param switchBanner 为true时不回调请求失败
     */
    public void requestAd(String adId, boolean switchBanner) {
        // Stores adId so that onResume and refreshRunnable can re-request the same slot. A
        // response counts as filled only when it is non-null with status 0 or 101; the listener
        // then gets onRequestSuccess with the width and height before setData shows the ad. Null
        // data is reported as reason 2 with a fixed message. Any other status is reported as both
        // code and text, so status 204 becomes (204, "204").
        this.adId = adId;
        final boolean isSwitchBanner = switchBanner;
        DataRequester.request(context, adId, 0, BaseData.class, new DataCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data != null && (data.getStatus() == 0 || data.getStatus() == 101)) {
                    if (listener != null) {
                        listener.onRequestSuccess(data.getW(), data.getH());
                    }
                    if (this != null) {
                        setData(data);
                    }
                } else {
                    int reason = data == null ? 2 : data.getStatus();
                    String msg = data == null ? "资源未加载" : data.getStatus() + "";
                    // When switchBanner is true, as on resume and refresh, both failure paths are
                    // silent: a failed re-request leaves the shown ad in place and the listener is
                    // not told.
                    if (!isSwitchBanner) {
                        AdFailureReporter.report(reason, msg + "", listener);
                    }
                }
            }

            @Override
            public void onFailure(int reason, String msg) {
                if (!isSwitchBanner) {
                    AdFailureReporter.report(reason, msg, listener);
                }
            }
        });
    }

    /**
     * Any delay of zero or below, including the initial -1, becomes 5000 ms; a positive value is
     * used as it is.
     */
    private int getDelayTime() {
        return refreshDelay <= 0 ? 5000 : refreshDelay;
    }

    /**
     * 刷新广告
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Writes the 5000 ms default back into refreshDelay, so later runs skip this check.
            // Each run then silently re-requests the same adId and posts itself again after
            // refreshDelay.
            if (refreshDelay <= 0) {
                refreshDelay = 5000;
            }
            requestAd(adId, true);
            handler.postDelayed(this, refreshDelay);
        }
    };
}

/*
 * Renders one splash ad inside a RelativeLayout and picks the creative from the data's ctype: 1 is
 * HTML in a web view, 2 is an image, and 3 or any other value is reported as unsupported (code 5).
 * Web and image ads get a skip button and a countdown overlay, driven by a 4-second timer that
 * ticks each second. When the timer finishes it opens the target Activity and reports the close.
 * Every exit (timer end, skip, click, video end or error) goes through jumpToTarget, which stops
 * the timer or player for the current type, starts targetClass and finishes the host Activity.
 * SplashManager forwards resume, pause and destroy, which dispatch on adType.
 */
package cn.evvitra.ad.moudle.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvitra.ad.utils.AdCacheFiles;
import cn.evvitra.ad.utils.DensityUtil;
import cn.evvitra.ad.utils.ResourceUtil;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.libs.playback.PlaybackReleaser;
import cn.evvitra.ad.view.imageview.AdImgListener;
import cn.evvitra.ad.view.imageview.AdImgView;
import cn.evvitra.ad.view.other.CircleProgressView;
import cn.evvitra.ad.view.video.AdVideoListener;
import cn.evvitra.ad.view.video.AdVideoView;
import cn.evvitra.ad.view.webview.ADWebView;
import cn.evvitra.ad.view.webview.AdWebListener;
import cn.evvitra.ad.view.webview.WebViewConfig;

import java.util.Random;

/**
 * 开屏广告
 */
public class SplashView extends RelativeLayout implements View.OnClickListener {
    //不同广告类型
    private final int TYPE_IMAGE = 4097, TYPE_WEB = 4098, TYPE_VIDEO = 4099;
    // 跳过和倒计时
    private final int TAG_COUNTDOWN = 8193, TAG_SKIP = 8195;
    // 开屏图片展示时间
    private final static int DURATION_MS = 4000;
    /**
     * Main creative view. The lifecycle methods cast it by adType, so it must match the type
     * chosen in setAdData.
     */
    private View adView;
    /**
     * Stays 0 until setAdData picks a type; 0 falls into the default branch of every switch, so
     * the lifecycle calls then do nothing type-specific.
     */
    private int adType;
    private cn.evvitra.ad.data.network.model.BaseData adData;
    //广告展示监听器
    private SplashViewListener listener;
    //目标页面类
    private Class<?> targetClass;
    //广告展示容器
    private ViewGroup layoutContainer;
    //图片加载失败占位图
    private int imageErrorId;
    // 是否自动跳转页面
    private boolean autoJumpOnFailure;
    // 视频缓存名称
    private String videoName;
    // 广告缩放模式
    private int scalingType;
    // 视频播放器释放回调
    private cn.evvitra.ad.libs.playback.PlaybackReleaser playbackReleaser;
    // 跳过按钮
    private TextView skipView;
    // 倒计时
    private TextView countdownView;
    // 圆形进度
    private cn.evvitra.ad.view.other.CircleProgressView progressView;

    // 倒计时类 开屏展示时间
    private int countdownSeconds = 4;
    /**
     * Each view creates its own timer in the initializer below. Only the web and image branches of
     * setAdData start it.
     */
    private android.os.CountDownTimer countDownTimer;
    // 页面是否在切换到后台显示
    private boolean paused = false, destroyed = false, videoPending = false;

    {
        // 倒计时
        countDownTimer = new android.os.CountDownTimer(DURATION_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountdown();
            }

            @Override
            public void onFinish() {
                // One last countdown update runs before navigation, so the display shows 0 when
                // the page closes.
                updateCountdown();
                jumpToTarget();
                if (listener != null) {
                    listener.onSplashClosed();
                }
            }
        };
    }


    /**
     * Each call sets progress to 4 minus the remaining count (floored at 0), then shows the count
     * and decrements it. The first call, from addSkipAndCountdown, gives progress 0 and text "4",
     * leaving 3; the next gives progress 1 and text "3". Once the count passes below 0, the text
     * stays "0" and progress stays 4.
     */
    private void updateCountdown() {
        if (progressView != null) {
            // Progress must be set before the text line, because that line post-decrements
            // countdownSeconds.
            progressView.setProgress(DURATION_MS / 1000 - (countdownSeconds >= 0 ? countdownSeconds : 0));
        }
        if (countdownView != null) {
            countdownView.setText((countdownSeconds >= 0 ? (countdownSeconds--) + "" : "0"));
        }
    }

    /**
     * 视频状态回调
     */
    private AdVideoListener videoListener = new AdVideoListener() {

        @Override
        public void onPrepared() {
            // For video, success is reported only once the player is prepared, not when the view
            // is added.
            if (listener != null) {
                listener.onShowSuccess();
            }
        }

        @Override
        public void onError(int status, String error) {
            // Code 9 is reported whatever status and message the player gave.
            if (autoJumpOnFailure) {
                jumpToTarget();
            }
            if (listener != null) {
                listener.onShowFailed(9, "视频类广告播放异常");
            }
        }

        @Override
        public void onSkip() {
            jumpToTarget();
            if (listener != null) {
                listener.onSplashClosed();
            }
        }

        @Override
        public void onVideoClick() {
            jumpToTarget();
            if (listener != null) {
                listener.onSplashClicked();
            }
        }


        public void onComplete() {
            jumpToTarget();
            if (listener != null) {
                listener.onSplashClosed();
            }
            // After navigation and the close callback, the children are also removed.
            removeAllViews();
        }
    };

    /**
     * WebView
     */
    private cn.evvitra.ad.view.webview.AdWebListener webListener = new cn.evvitra.ad.view.webview.AdWebListener() {
        @Override
        public void onWebClicked() {
            jumpToTarget();
            if (listener != null) {
                listener.onSplashClicked();
            }
        }

    };

    /**
     * 图片
     */
    private cn.evvitra.ad.view.imageview.AdImgListener imageListener = new cn.evvitra.ad.view.imageview.AdImgListener() {
        @Override
        public void onImageClicked() {
            jumpToTarget();
            if (listener != null) {
                listener.onSplashClicked();
            }
        }

        @Override
        public void onImageLoadFailed() {
            // Only reports the failure; it neither jumps nor cancels the timer, so the countdown
            // still ends in navigation.
            if (listener != null) {
                listener.onShowFailed(2, "图片资源加载失败");
            }
        }
    };

    public SplashView(Context context) {
        this(context, null);
    }

    public SplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 以时间戳加随机数命名视频缓存
        videoName = getVideoName();
    }

    /**
     * 生成视频缓存名称
     *
     * @return 时间戳加随机数
     */
    private String getVideoName() {
        // Millisecond time followed by a random 0–9999 with no padding, e.g. time 123 and random
        // 45 give "12345".
        return String.valueOf(System.currentTimeMillis()).concat(new Random().nextInt(10000) + "");
    }


    /**
     * 开屏广告展示并执行对应的广告展示类型 数据类
     */
    public void setAdData(cn.evvitra.ad.data.network.model.BaseData mAdData) {
        // setAdData does not null-check mAdData. Listener, target class and auto-jump must be set
        // before this call, because the branches can report or navigate synchronously.
        adView = null;
        adData = mAdData;
        switch (adData.getCtype()) {
            case 1: {
                adType = TYPE_WEB;
                addWebView();
                // 添加跳过和倒计时
                addSkipAndCountdown(getContext());
                countDownTimer.start();
                break;
            }
            case 2: {
                adType = TYPE_IMAGE;
                addImageView();
                // 添加跳过和倒计时
                addSkipAndCountdown(getContext());
                countDownTimer.start();
                break;
            }
            // Type 3 records TYPE_VIDEO but builds no view and reports the same unsupported
            // failure as the default branch.
            case 3:
                adType = TYPE_VIDEO;
                if (autoJumpOnFailure) {
                    jumpToTarget();
                }
                if (listener != null) {
                    listener.onShowFailed(5, "SDK暂不支持此类型广告");
                }
                return;
            // adType keeps its previous value here.
            default:
                if (autoJumpOnFailure) {
                    jumpToTarget();
                }
                if (listener != null) {
                    listener.onShowFailed(5, "SDK暂不支持此类型广告");
                }
                break;
        }
    }

    /**
     * 添加跳过和倒计时
     */
    public void addSkipAndCountdown(Context context) {
        // Sizes are converted from dp, so the overlay keeps the same physical size across screen
        // densities.
        int dp5 = DensityUtil.dip2px(context, 5);
        int dp8 = DensityUtil.dip2px(context, 8);
        int dp3 = DensityUtil.dip2px(context, 3);
        int dp30 = DensityUtil.dip2px(context, 30);

        // skip linearLayout parameters
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(dp5, dp5, 0, 0);
        linearLayout.setGravity(Gravity.CENTER);
        // With no alignment rule the skip row sits at the top-left, 30dp tall.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp30);
        linearLayout.setLayoutParams(lp);

        // skip base parameters
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp5, 0, 0, 0);
        skipView = new TextView(context);
        // The tag is how onClick tells the skip button from the countdown.
        skipView.setTag(TAG_SKIP);
        skipView.setLayoutParams(lp);
        skipView.setOnClickListener(this);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundResource(ResourceUtil.getDrawableId(context, "evvitra_bg_jump"));
        skipView.setText("跳过广告");
        skipView.setTextSize(12);
        skipView.setGravity(Gravity.CENTER);
        skipView.setPadding(dp8, dp3, dp8, dp3);
        linearLayout.addView(skipView);

        // countdown parameters
        lp = new RelativeLayout.LayoutParams(dp30, dp30);
        // Same size, margins and right alignment as progressView, so the countdown text sits over
        // the circle.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(dp5, dp5, dp5, dp5);
        countdownView = new TextView(context);
        countdownView.setTag(TAG_COUNTDOWN);
        countdownView.setLayoutParams(lp);
        // The countdown gets the click listener too, but onClick ignores its tag.
        countdownView.setOnClickListener(this);
        countdownView.setTextColor(Color.WHITE);
        countdownView.setTextSize(12);
        countdownView.setGravity(Gravity.CENTER);


        // progress parameters
        lp = new RelativeLayout.LayoutParams(dp30, dp30);
        lp.setMargins(dp5, dp5, dp5, dp5);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressView = new cn.evvitra.ad.view.other.CircleProgressView(context);
        progressView.setLayoutParams(lp);
        // Max equals the number of whole seconds (4), matching the progress values that
        // updateCountdown produces.
        progressView.setMaxProgress(DURATION_MS / 1000);
        // This call sets the initial state and already consumes one count.
        updateCountdown();

        // add view to father
        addView(linearLayout);
        addView(progressView);
        addView(countdownView);
    }

    public void setSplashListener(SplashViewListener listener) {
        this.listener = listener;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setAutoJumpToTargetWhenShowFailed(boolean autoJump) {
        this.autoJumpOnFailure = autoJump;
    }

    /**
     * 给广告设置容器添加广告
     */
    public void setLayoutContainer(ViewGroup layoutContainer) {
        this.layoutContainer = layoutContainer;
    }

    /**
     * 设置广告缩放模式
     */
    public void setAdScalingType(int scalingType) {
        this.scalingType = scalingType;
    }

    /**
     * 设置图片加载失败占位图
     *
     * @param imgErrorId 图片
     */
    public void setImageErrorId(int imgErrorId) {
        this.imageErrorId = imgErrorId;
    }

    /**
     * 添加广告视频类型
     */
    private void addVideoView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // 实例化广告控件
        AdVideoView videoView = new AdVideoView(getContext());
        videoView.setAdVideoListener(videoListener);
        // 开屏类型
        videoView.setAdType(12289);
        // Receives the current paused flag, so a video built while the host is paused is told so.
        videoView.setViewState(paused);
        // 设置视频缩放模式
        videoView.setVideoScalingModel(scalingType);
        // 赋值视频缓存地址
        videoView.setDataSource(cn.evvitra.ad.utils.AdCacheFiles.getCachePath(getContext(), "evvitra") + videoName.concat(".mp4"));
        // 添加广告视频View
        addView(videoView, lp);
        adView = videoView;
    }

    /**
     * 添加广告图片
     */
    private void addImageView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // 实例化广告控件
        AdImgView adImgView = new AdImgView(getContext(), imageErrorId, videoName);
        adImgView.setData(adData);
        adImgView.setAdImgListener(imageListener);
        // 设置图片缩放模式
        adImgView.setImgScaleMode(scalingType);
        // 添加广告图片View
        addView(adImgView, lp);
        adView = adImgView;
        // Success is reported as soon as the view is attached, before the image's own load result
        // arrives.
        if (listener != null) {
            listener.onShowSuccess();
        }
    }

    /**
     * 添加广告web展示
     */
    private void addWebView() {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The web view is wrapped in its own layout, while adView points at the inner ADWebView so
        // the lifecycle casts work.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        // 实例化WebView
        WebViewConfig webViewConfig = new WebViewConfig();
        // Impression tracking and interaction type come from the ad data and go to the web view
        // through this config.
        webViewConfig.setImpTracking(adData.getImp_tracking());
        webViewConfig.setInteractType(adData.getInteract_type());
        ADWebView adWebView = new ADWebView(getContext(), webViewConfig, videoName);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        adWebView.setLayoutParams(lp);
        // 向webview加载广告html
        adWebView.loadData(adData.getAdm(), "text/html; charset=UTF-8", null);
        // 设置WebView模式
        adWebView.setCustomWebViewClient();
        // 广告回调监听器
        adWebView.setWebListener(webListener);
        // 设置视频缩放模式
        adWebView.setVideoScaleMode(scalingType);
        // 设置视频尺寸
        adWebView.setVideoSize(adData.getW(), adData.getH());
        adWebView.setDownloadHandler();
        adWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        relativeLayout.addView(adWebView);
        addView(relativeLayout, rlp);
        adView = adWebView;
        // As with images, success is reported right after attaching, before the HTML finishes
        // loading.
        if (listener != null) {
            listener.onShowSuccess();
        }
    }

    public void resumeAd() {
        // The flag is recorded even for image ads, so a video view built later receives the
        // current state.
        paused = false;
        switch (adType) {
            case TYPE_IMAGE:
                break;
            case TYPE_WEB:
                if (adView != null) {
                    ((ADWebView) adView).onResume();
                }
                break;
            case TYPE_VIDEO:
                // For video, work happens only when a video is pending: an existing player
                // resumes, otherwise the video view is built now.
                if (videoPending) {
                    if (adView != null) {
                        ((AdVideoView) adView).resume();
                    } else {
                        addVideoView();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void pauseAd() {
        // Web views are paused through ADWebView; the video branch pauses only an already-built
        // player.
        paused = true;
        switch (adType) {
            case TYPE_IMAGE:
                break;
            case TYPE_WEB:
                if (adView != null) {
                    ((ADWebView) adView).onPause();
                }
                break;
            case TYPE_VIDEO:
                if (adView != null) {
                    ((AdVideoView) adView).pause();
                }
                break;
            default:
                break;
        }
    }

    public void destroyAd() {
        // Image and web ads cancel the countdown so onFinish cannot navigate after teardown; video
        // releases the player and any playback releaser.
        destroyed = true;
        switch (adType) {
            case TYPE_IMAGE:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case TYPE_WEB:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (adView != null) {
                    ((ADWebView) adView).destroyWebView();
                }
                break;
            case TYPE_VIDEO:
                if (adView != null) {
                    ((AdVideoView) adView).release();
                }
                if (playbackReleaser != null) {
                    playbackReleaser.release();
                }
                break;
            default:
                break;
        }
        // Nulling adView makes later resume and pause calls skip their casts. The cache delete and
        // view removal then run for every type.
        adView = null;
        // 清空缓存
        cn.evvitra.ad.utils.AdCacheFiles.delete(getContext(), videoName);
        removeAllViews();
        System.gc();
    }

    /**
     * 跳转目标class
     */
    private void jumpToTarget() {
        // The cleanup matches the current type so no timer tick or playback continues after the
        // host Activity finishes.
        switch (adType) {
            case TYPE_IMAGE:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case TYPE_WEB:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case TYPE_VIDEO:
                if (playbackReleaser != null) {
                    playbackReleaser.release();
                }
                break;
            default:
                break;
        }
        // getContext() must be an Activity; SplashManager builds this view with the context given
        // to showSplash.
        getContext().startActivity(new Intent(getContext(), targetClass));
        ((Activity) getContext()).finish();
    }

    @Override
    public void onClick(View v) {
        // Unboxing the tag assumes an Integer tag, which only skipView and countdownView carry,
        // the two views registered with this listener.
        switch ((int) v.getTag()) {
            case TAG_SKIP:
                jumpToTarget();
                if (listener != null) {
                    listener.onSplashClosed();
                }
                break;

            case TAG_COUNTDOWN:
                break;
            default:
                break;
        }
    }

}

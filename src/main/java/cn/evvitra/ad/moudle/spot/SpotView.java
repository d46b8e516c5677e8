/*
 * A RelativeLayout that shows one spot ad. setAdData picks web or image content by the ad's ctype.
 * It adds a hidden 30dp close button and the content below it, reports show success, and runs an
 * entrance animation. Tapping close, or a video skip, shrinks the content, then releases it and
 * reports the ad closed; clicks on image or web content release it and report a click. Host
 * lifecycle calls reach the content through onResume2 and onPause2, which switch on displayType.
 * release tears down the content, deletes the cache file named by videoName and empties the
 * layout.
 */
package cn.evvitra.ad.moudle.spot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvitra.ad.utils.AdCacheFiles;
import cn.evvitra.ad.utils.DensityUtil;
import cn.evvitra.ad.utils.IdGenerator;
import cn.evvitra.ad.utils.ResourceUtil;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.libs.animator.ExpectAnim;
import cn.evvitra.ad.libs.animator.core.Expectations;
import cn.evvitra.ad.libs.animator.listener.AnimationEndListener;
import cn.evvitra.ad.libs.animator.listener.AnimationStartListener;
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
 *开屏对象
 */

public class SpotView extends RelativeLayout implements
        View.OnClickListener {
    /**
     * 内容view
     */
    private View contentView;
    /**
     * 关闭按钮
     */
    private ImageView closeButton;

    /**
     * 视频广告
     */
    private final int typeVideo = 0x00001003;
    /**
     * 网站广告
     */
    private final int typeWeb = 0x00001002;
    /**
     * 图片广告
     */
    private final int typeImage = 0x00001001;


    /**
     * 显示类型(图片,网页,视频)
     */
    private int displayType;

    /**
     * 广告关闭对象
     */
    private final int closeTag = 0x00002003;

    /**
     * 订阅状态监听
     */
    private PlaybackReleaser closeCallback;
    /**
     * 动画时长
     */
    private final int animDuration = 1000;
    /**
     * 界面展示容器父类
     */
    private ViewGroup layoutContainer;

    /**
     * Set by SpotManager before setAdData; every callback in this view checks it for null.
     */
    private SpotViewListener spotListener;
    private BaseData adData;
    private int adScalingType;
    private int imageErrorId;
    /**
     * Handed to a video view when it is created, so the video starts in the host's current paused
     * state.
     */
    private boolean paused = false;
    private boolean closed = false;
    private boolean videoPending = false;
    /**
     * Made once per view and used as the cache file name for image, web and video content; release
     * deletes it.
     */
    private String videoName;

    public SpotView(Context context) {
        this(context, null);
    }

    public SpotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoName = getVideoName();
    }

    private String getVideoName() {
        // The digits are joined with no separator, e.g. millis 1234 and random 56 give "123456".
        return String.valueOf(System.currentTimeMillis()).concat("" + new Random().nextInt(10000));
    }

    /**
     * 设置广告数据
     */
    public void setAdData(BaseData br) {
        // Each builder below sets contentView again; an unsupported type leaves it null, so
        // lifecycle calls skip it.
        contentView = null;
        adData = br;
        //判断广告类型转载
        switch (br.getCtype()) {
            case 1:
                displayType = typeWeb;
                this.addWebView();
                break;
            case 2:
                displayType = typeImage;
                this.addImageView();
                break;
            case 3:
                displayType = typeVideo;
                //暂时不支持
                if (spotListener != null) {
                    spotListener.onShowFailed(5, "SDK暂不支持此类型广告");
                }
                break;
            default:
                //其他默认
                if (spotListener != null) {
                    spotListener.onShowFailed(5, "SDK暂不支持此类型广告");
                }
                break;
        }
    }

    /**
     * 添加跳过按钮
     */
    public void addCloseButton(Context context) {
        //按钮
        int imageSize = DensityUtil.dip2px(context, 30.0F);
        // A 30dp square with only a right-align rule, so it sits at the top-right corner.
        RelativeLayout.LayoutParams params_close_img_rel = new RelativeLayout.LayoutParams(imageSize, imageSize);
        params_close_img_rel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton = new ImageView(context);
        closeButton.setLayoutParams(params_close_img_rel);
        // The drawable is looked up by resource name at runtime.
        int drawableId = ResourceUtil.getDrawableId(context, "evvitra_ad_close");
        closeButton.setImageResource(drawableId);
        // A generated id lets the content's BELOW rule refer to this button.
        closeButton.setId(IdGenerator.generate());
        closeButton.setOnClickListener(this);
        // onClick switches on this tag to recognise the close button.
        closeButton.setTag(closeTag);
        closeButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "evvitra_ad_close_bg"));
        // Stays hidden until the delayed entrance animation makes it visible.
        closeButton.setVisibility(INVISIBLE);
        //添加控件
        addView(closeButton);
    }

    public void setSpotListener(SpotViewListener spotListener) {
        this.spotListener = spotListener;
    }

    public void setLayoutContainer(ViewGroup layoutContainer) {
        this.layoutContainer = layoutContainer;
    }

    public void setAdScalingType(int adScalingType) {
        this.adScalingType = adScalingType;
    }

    public void setImageErrorId(int imageErrorId) {
        this.imageErrorId = imageErrorId;
    }

    /**
     * 添加视频类广告
     */
    private void addVideoView() {
        addCloseButton(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);//默认垂直水平居中
        // BELOW pushes the content under the close button's row.
        params.addRule(RelativeLayout.BELOW, closeButton.getId());//置底,跳过按钮下方
        final AdVideoView videoView = new AdVideoView(getContext());
        videoView.setAdVideoListener(videoListener);
        videoView.setAdType(12291);
        videoView.setViewState(paused);
        videoView.setVideoScalingModel(adScalingType);
        // File name is the per-view videoName plus ".mp4" in the "evvitra" cache folder, the same
        // name release deletes.
        videoView.setDataSource(AdCacheFiles.getCachePath(getContext(), "evvitra") + videoName.concat(".mp4"));
        addView(videoView, params);
        contentView = videoView;
        // Hidden so the entrance animation's start listener can reveal it.
        contentView.setVisibility(INVISIBLE);
    }

    /**
     * Prepared reports success and then animates in; an error reports code 9 and clears the
     * children; click and completion fire their callbacks and clear the children without calling
     * release.
     */
    private AdVideoListener videoListener = new AdVideoListener() {
        @Override
        public void onPrepared() {
            if (spotListener != null) {
                spotListener.onShowSuccess();
            }
            showEntranceAnimation();
        }

        @Override
        public void onError(int what, String msg) {
            if (spotListener != null) {
                spotListener.onShowFailed(9, "视频类广告播放异常");
            }
            removeAllViews();
        }

        @Override
        public void onSkip() {
            closeWithAnimation();
        }

        @Override
        public void onVideoClick() {
            if (spotListener != null) {
                spotListener.onSpotClicked();
            }
            removeAllViews();
        }

        @Override
        public void onComplete() {
            if (spotListener != null) {
                spotListener.onSpotClosed();
            }
            removeAllViews();
        }
    };

    /**
     * 显示开屏入场动画
     */
    private void showEntranceAnimation() {
        //元素入场动画处理
        animateShowIn();
        //延迟动画显示处理
        animateShowDelayed();
    }

    /**
     * 立即显示元素入场
     */
    private void animateShowIn() {
        // setNow jumps straight to the start state: content at 30% scale, close button placed
        // above the content and invisible.
        new ExpectAnim()
                .expect(contentView)
                .toBe(Expectations.scale(0.3f, 0.3f))
                .expect(closeButton)
                .toBe(Expectations.aboveOf(contentView), Expectations.invisible())
                .toAnimation()
                .setNow();
    }

    /**
     * 延迟显示元素入场
     */
    private void animateShowDelayed() {
        // concat runs the two one-second animations in turn: the content grows back to full scale,
        // becoming visible as it starts, and then the button returns to its place and shows, about
        // 2 seconds in all.
        ExpectAnim.concat(
                new ExpectAnim()
                        .expect(contentView)
                        .toBe(Expectations.atHisOriginalScale())
                        .toAnimation()
                        .setDuration(animDuration)
                        .addStartListener(new AnimationStartListener() {
                            @Override
                            public void onAnimationStart(ExpectAnim animator) {
                                contentView.setVisibility(VISIBLE);
                            }
                        }),
                new ExpectAnim()
                        .expect(closeButton)
                        .toBe(Expectations.atHisOriginalPosition(), Expectations.visible())
                        .toAnimation()
                        .setDuration(animDuration)
        ).start();
    }

    /**
     * 开屏关闭动画
     */
    private void closeWithAnimation() {
        // Hidden at once, so it cannot be tapped again while the content shrinks.
        closeButton.setVisibility(INVISIBLE);
        ExpectAnim.concat(
                new ExpectAnim()
                        .expect(contentView)
                        .toBe(Expectations.scale(0.3f, 0.3f))
                        .toAnimation()
                        .addEndListener(new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(ExpectAnim animator) {
                                // release runs before onSpotClosed, so the listener gets an
                                // already emptied view.
                                release();
                                if (spotListener != null) {
                                    spotListener.onSpotClosed();
                                }
                            }
                        })
                        .setDuration(animDuration)
        ).start();
    }

    /**
     * 添加图片类广告
     */
    private void addImageView() {
        addCloseButton(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);//默认垂直水平居中
        params.addRule(RelativeLayout.BELOW, closeButton.getId());//置底,跳过按钮下方
        // Passes the error image id and the per-view file name to the image view.
        final AdImgView adImg = new AdImgView(getContext(), imageErrorId, videoName);
        adImg.setData(adData);
        adImg.setAdImgListener(imageListener);
        adImg.setImgScaleMode(adScalingType);
        addView(adImg, params);
        contentView = adImg;
        contentView.setVisibility(INVISIBLE);
        //success
        if (spotListener != null) {
            // Success is reported as soon as the view is added, before the image loads; a later
            // load failure comes through onImageLoadFailed.
            spotListener.onShowSuccess();
        }
        showEntranceAnimation();
    }

    private AdImgListener imageListener = new AdImgListener() {
        @Override
        public void onImageClicked() {
            //点击了图片
            release();
            if (spotListener != null) {
                spotListener.onSpotClicked();
            }
        }

        @Override
        public void onImageLoadFailed() {
            // Reports code 2 but neither releases nor removes the views.
            if (spotListener != null) {
                spotListener.onShowFailed(2, "图片资源加载失败");
            }
        }
    };

    /**
     * 添加WebView类广告
     */
    private void addWebView() {
        addCloseButton(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);//默认垂直水平居中
        params.addRule(RelativeLayout.BELOW, closeButton.getId());//置底,跳过按钮下方

        // The web view sits inside a wrapper that takes the BELOW params, while contentView points
        // at the web view itself, so the animations move the web view inside the wrapper.
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        WebViewConfig config = new WebViewConfig();
        config.setInteractType(adData.getInteract_type());

        config.setImpTracking(adData.getImp_tracking());
        final ADWebView adsView = new ADWebView(getContext(), config, videoName);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adsView.setLayoutParams(layoutParams);

        // The ad markup from getAdm is loaded as inline HTML; the client, listener and download
        // handler are attached after this call.
        adsView.loadData(adData.getAdm(), "text/html; charset=UTF-8", null);
        adsView.setCustomWebViewClient();
        adsView.setWebListener(webListener);
        adsView.setVideoScaleMode(adScalingType);
        adsView.setVideoSize(adData.getW(), adData.getH());
        adsView.setDownloadHandler();
        adsView.getSettings().setDefaultTextEncodingName("UTF-8");

        //添加webView
        relativeLayout.addView(adsView);
        addView(relativeLayout, params);
        contentView = adsView;
        contentView.setVisibility(INVISIBLE);
        //success
        if (spotListener != null) {
            spotListener.onShowSuccess();
        }
        showEntranceAnimation();
    }

    private AdWebListener webListener = new AdWebListener() {
        @Override
        public void onWebClicked() {
            release();
            if (spotListener != null) {
                spotListener.onSpotClicked();
            }
        }
    };


    @Override
    public void onClick(View v) {
        // The tag is unboxed to an int; only the close button, tagged closeTag, registers this
        // listener here.
        int tag = (int) v.getTag();
        switch (tag) {
            case closeTag:
                closeWithAnimation();
                break;
        }
    }

    /**
     * 恢复播放(视频类)
     */
    public void onResume2() {
        // Cleared first, so a video view created below starts unpaused.
        paused = false;
        switch (displayType) {
            // The cast relies on displayType matching the content that setAdData built.
            case typeWeb:
                //需要处理生命周期的宿主页面,此处单独控制WEB内容
                if (contentView != null) {
                    ((ADWebView) contentView).onResume();
                }
                break;
            case typeVideo:
                // Video content is resumed, or built on first resume, only when videoPending is
                // set.
                if (videoPending) {
                    if (contentView != null) {
                        //开始播放
                        ((AdVideoView) contentView).resume();
                    } else {
                        addVideoView();
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * 暂停播放(视频类)
     */
    public void onPause2() {
        paused = true;
        switch (displayType) {
            case typeWeb:
                //需要处理生命周期的宿主页面,此处单独控制WEB内容
                if (contentView != null) {
                    ((ADWebView) contentView).onPause();
                }
                break;
            case typeVideo:
                if (contentView != null) {
                    ((AdVideoView) contentView).pause();//暂停播放
                }
                break;
            default:
                break;
        }
    }


    /**
     * 释放广告内容
     */
    public void release() {
        // The switch below picks the right teardown for the content type, since web and video
        // views each need their own destroy or release call.
        closed = true;
        switch (displayType) {
            case typeWeb:
                //需要处理生命周期的宿主页面,此处单独控制WEB内容
                if (contentView != null) {
                    ((ADWebView) contentView).destroyWebView();
                }
                break;
            case typeVideo:
                if (contentView != null) {
                    ((AdVideoView) contentView).release();//释放
                }
                // For video, the playback subscription is released along with the player.
                if (closeCallback != null) {
                    closeCallback.release();
                }
                break;
            default:
                break;
        }
        // Nulling contentView makes later pause and resume calls skip the content; the SpotView
        // itself stays in its parent, which SpotManager detaches on the next showSpot.
        contentView = null;
        // Deletes the cached file named by videoName, which image, web and video content share.
        AdCacheFiles.delete(getContext(), videoName);
        removeAllViews();
        System.gc();
    }
}

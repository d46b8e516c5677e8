/*
 * Hosts video playback with ads, bullet comments and a paid-viewing gate, and routes player
 * callbacks to the controller, info, touch and VIP views bound from cnplayer_layout. When a
 * program is ready, a pre-roll video ad plays first when allowed; closing it calls
 * resumePlayback2, which sets adPending, starts the video and unlocks cut ads and market items.
 * Pausing shows a pause-image ad and resuming loads a cut ad, whose rewards and red-package draws
 * go to encrypted account and lottery requests. EventBus events are delivered only between resume
 * and pause, and a handler polls the play position each second to stop playback once the free
 * length is used up.
 */
package com.galdeza.shockwave.ui.widget.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.libs.ad.model.AdError;
import com.galdeza.libs.ad.nativ.NativeADView;
import com.galdeza.libs.video.barrage.BarrageLayout;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ADMarketItem;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.XMPPADItem;
import com.galdeza.shockwave.model.XMPPItem;
import com.galdeza.shockwave.model.XMPPMessageItem;
import com.galdeza.shockwave.model.eventbus.EventMarketReceive;
import com.galdeza.shockwave.model.eventbus.EventPlayNextVideo;
import com.galdeza.shockwave.model.eventbus.EventPlayerInteractionInfo;
import com.galdeza.shockwave.model.eventbus.EventProcessMessage;
import com.galdeza.shockwave.model.eventbus.EventReceiveXMPPAD;
import com.galdeza.shockwave.model.eventbus.EventShowLotteryRed;
import com.galdeza.shockwave.model.eventbus.EventVideoShowed;
import com.galdeza.shockwave.moudle.player.ui.widget.barrage.BarrageBaseMessage;
import com.galdeza.shockwave.moudle.player.ui.widget.barrage.BarrageBaseView;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.widget.ad.AdMarketCache;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.belvaren.galdeza.bean.AdCut;
import com.belvaren.galdeza.cutad.CutAdView;
import com.belvaren.galdeza.videoImageAd.ADVideoImageView;
import com.belvaren.galdeza.videoImageAd.AdImageListener;
import com.belvaren.galdeza.videoad.ADVideoView;
import com.belvaren.galdeza.videoad.VideoListener;
import com.belvaren.library.AdSdkManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CNMediaPlayer extends CNBaseMediaPlayer implements CNTouchView.OperationListener, CNVipView.VipStateListener
{
    private String logTag = "CNMediaPlayer";
    /**
     * Set false by setVideoProgram and true by resumePlayback2, so loadCutAd loads no cut ad for a
     * new program until the pre-roll has finished or been skipped.
     */
    private boolean adPending = false;
    /**
     * Pause-ad size reported by onSizeKnown; while either value is still 0, setFullScreen leaves
     * the pause ad's layout alone.
     */
    private int adWidth = 0;
    private int adHeight = 0;
    /**
     * Master switch, set through setShowAD, that gates the pre-roll, pause, cut and market ads.
     */
    private boolean showAD = true;


    /**
     * 弹幕上下间距
     */
    private int barrageMargin = 0;
    /**
     * True while the interaction panel is visible; it blocks a second EventPlayerInteractionInfo
     * until the what-1 message in handleMessage clears it.
     */
    private boolean interactionShowing = false;

    /**
     * Reacts to the cut ad: ordinary ads pay their award on load, red-package ads need a signed-in
     * user and lead to a lottery draw whose result is shown by showLotteryResult.
     */
    private CutAdView.CutAdEventListener cutAdListener = new CutAdView.CutAdEventListener()
    {

        @Override
        public void onAdLoaded(AdCut ad)
        {
            // Red-package ads get no coins on load, and an award of 0 or less sends no request.
            if (!"redPackage".equals(ad.getType()) && ad.getAward() > 0)
            {
                awardCoins(ad.getAward(), "101");
            }
        }

        @Override
        public void onAdAwarded(AdCut ad, int coins)
        {
            // A red package opened with uid 0 stops the cut ad and opens the login screen instead
            // of paying; other ad types pay their jifen value if it is positive.
            if ("redPackage".equals(ad.getType()))
            {
                if (getUid() == 0)
                {
                    vCutAd.stop();
                    getContext().startActivity(new Intent(getContext(), UserLoginActivity.class));
                }
            } else
            {
                if (ad.getJifen() > 0)
                {
                    awardCoins(ad.getJifen(), "101");
                }
            }
        }

        @Override
        public void onRedPackageOpened(AdCut ad)
        {
            // The query string carries the activity id of the current program, so program must
            // already be set; both success and failure end in showLotteryResult, which also resets
            // the red package.
            String para = DesCipher.encrypt(String.format("plat=a&uuid=%s&activityId=%s&lotteryId=%s&sid=%s", AppConstants.packageKey, program.getActivityId(), ad.getId(), getUid()), "CHANGEME");
            ApiFactory.getUcApi().drawLottery(
                    "003_003",
                    para,
                    new retrofit.Callback<ErrorMessage>()
                    {
                        @Override
                        public void success(ErrorMessage errorMessage, Response response)
                        {
                            showLotteryResult(errorMessage.getErrorMessage());
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                            showLotteryResult(null);
                        }
                    });
        }

        @Override
        public void onAdHidden()
        {
        }
    };

    /**
     * Callback of the pre-roll started in onProgramReady; closing it is the only path here from
     * the pre-roll to resumePlayback2.
     */
    private VideoListener preAdListener = new VideoListener()
    {
        @Override
        public void onAdClick()
        {
        }

        @Override
        public void onAdClose()
        {
            resumePlayback2();
        }
    };

    /**
     * 显示抽奖消息
     *
     * @param message
     */
    private void showLotteryResult(String message)
    {
        // A null or empty message, which is also what a failed request passes, shows the generic
        // lottery_null text.
        if (FormatUtil.isEmpty(message))
        {
            ToastUtil2.showToast(getContext(), getContext().getString(R.string.lottery_null));
        } else
        {

            // Messages containing 红包 are posted as EventShowLotteryRed for another screen to show;
            // any other text becomes a toast.
            if (message.contains("红包"))
            {
                EventBus.getDefault().post(new EventShowLotteryRed(message));
            } else
                ToastUtil2.showToast(getContext(), message);
        }
        // Runs in every branch, so the cut ad can offer a red package again whatever the result
        // was.
        vCutAd.resetRedPackage();
    }

    /**
     * 获取用户uid
     *
     * @return
     */
    private int getUid()
    {
        return UserAccountManager.getInstance(getContext()).getProfile().getUid();
    }

    private void awardCoins(int value, String tranCode)
    {
        // A uid of 0 counts as not signed in, so no request is sent and the user is only asked to
        // log in.
        if (getUid() == 0)
        {
            ToastUtil.showToast(getContext(), "请先登录");
        } else
        {
            // The current time in milliseconds is sent as ts with the user id, amount and
            // tranCode, and the whole query string is encrypted before it goes out as one
            // parameter.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String para = String.format("plat=a&uuid=%s&tranCode=%s&ts=%s&sid=%s&value=%s", AppConstants.packageKey, tranCode, timestamp, getUid(), value);
            String encryptPara = DesCipher.encrypt(para, "CHANGEME");
            ApiFactory.getAccountApi().updateCnCoin(
                    "003_003",
                    encryptPara,
                    new retrofit.Callback<ErrorMessage>()
                    {
                        @Override
                        public void success(ErrorMessage errorMessage, Response response)
                        {
                            // Only error code "0" counts as success and shows the coin toast;
                            // other codes and network failures give no feedback.
                            if (errorMessage != null && errorMessage.getErrorCode().equals("0"))
                            {
                                ToastUtil.showToast(getContext(), "已获得" + value + "中国币,请到“我的钱包”查看");
                            }
                        }

                        @Override
                        public void failure(RetrofitError error)
                        {
                        }
                    });
        }
    }

    @BindView(R.id.info) protected CNInfoView mInfoView;
    @BindView(R.id.layout_vipView) protected CNVipView cnVipView;
    // 控制条
    @BindView(R.id.controller) protected CNControllerView mController;
    @BindView(R.id.interaction_item_info) protected CNInteractionItemInfo interaction_item_info;

    @BindView(R.id.video_ad_image) protected SimpleDraweeView video_ad_view;

    @BindView(R.id.advideoview) protected ADVideoView adVideoView;

    //视频暂停广告
    @BindView(R.id.video_pause_ad) protected ADVideoImageView adVideoPauseView;

    @BindView(R.id.cut_ad_view) protected CutAdView vCutAd;
    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.barrage)
    protected BarrageLayout barrage;
    @OnClick(R.id.btn_back)
    protected void onBackPress()
    {
        ((Activity) getContext()).onBackPressed();
    }


    @BindView(R.id.touch_view) protected CNTouchView mTouchView;
    @BindView(R.id.naticeADView)
    protected NativeADView naticeADView;

    // 竖屏/全屏
    private boolean isPortrait;
    private int portraitHeight;
    private int landscapeHeight;

    public CNMediaPlayer(Context context)
    {
        this(context, null);
    }

    public CNMediaPlayer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CNMediaPlayer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The layout must be inflated before ButterKnife.bind, and bind must run before initView,
        // which uses the bound views.
        View inflate = inflate(context, R.layout.cnplayer_layout, this);
        ButterKnife.bind(this, inflate);
        initView();
    }


    private void initView()
    {
        mTouchView.setListener(this);
        mVideoView.setOnPlayStateListener(this);
        barrageMargin = DensityUtil.dpToPx(getContext(), 15.0f);
        // The starting mode comes from the activity's requested orientation; after that
        // setFullScreen overwrites it with its isFull argument.
        isPortrait = ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        initBarrage();
        vCutAd.setCutAdEventListener(cutAdListener);
        adVideoView.setVideoListener(preAdListener);
        // Fixed heights that computeVideoHeight uses to size the pause ad in either mode.
        portraitHeight = DeviceUtils.getHeightFor16x9(getContext());
        landscapeHeight = DeviceUtils.getScreenShortEdge(getContext());
        naticeADView.displayTiming(true);
        // Every callback of the native ad view only writes a log line; none of them change the
        // player state.
        naticeADView.setStateListener(new NativeADView.NativeADStateListener() {
            public void onNoAD(AdError error) {
                Log.i(logTag, String.format("广告加载失败 onNoAD , error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
            }

            public void onADLoaded() {
                Log.i(logTag, "广告加载成功 onADLoaded ");
            }

            public void onRenderFail() {
                Log.i(logTag, "广告内容视图渲染失败 onRenderFail ");
            }

            public void onRenderSuccess() {
                Log.i(logTag, "广告内容视图渲染成功 onRenderSuccess ");
            }

            public void onADExposure() {
                Log.i(logTag, "广告曝光 onADExposure ");
            }

            public void onADClicked() {
                Log.i(logTag, "广告点击 onADClicked ");
            }

            public void onADClosed() {
                Log.i(logTag, "广告关闭 VonADClosed ");
            }

            public void onADLeftApplication() {
                Log.i(logTag, "广告点击离开APP onADLeftApplication ");
            }

            public void onADOpenOverlay() {
                Log.i(logTag, "广告打开浮层 onADOpenOverlay ");
            }

            public void onADCloseOverlay() {
                Log.i(logTag, "浮层关闭 onADCloseOverlay ");
            }
        });
    }

    protected void loadVideo(String adUrl)
    {
        // Shows an image ad over the video; showOverlay hides it again once the overlay state is
        // Dismiss.
        video_ad_view.setImageURI(Uri.parse(adUrl));
        video_ad_view.setVisibility(VISIBLE);
    }

    private void initBarrage()
    {
        barrage.init(BarrageBaseView.class, 400, 5, 10, 0.5f);
    }

    /**
     * 设置全屏/小屏
     *
     * @param isFull
     */

    @Override
    public void setFullScreen(boolean isFull)
    {
        // isPortrait takes the isFull value, and onPrepared and the interaction handlers read it.
        isPortrait = isFull;
        mInfoView.setTinyMode(isFull);
        mController.reloadControls(isFull);
        mTouchView.dismissOverlay(isFull);
        interaction_item_info.reset(isFull);
        // Bullet comments run only when isFull is false and nothing is loading; all other cases
        // pause them.
        if (!isFull && !mInfoView.isLoading())
        {
            resumeBarrage();
        } else
        {
            pauseBarrage();
        }
        // Resizes an already-known pause ad to keep its aspect ratio, e.g. a 640x360 ad at a new
        // height of 374 px gets width 640*374/360 = 664 after integer division.
        if (adWidth != 0 && adHeight != 0)
        {
            int newHeight = computeVideoHeight(isFull);
            adVideoPauseView.getLayoutParams().height = newHeight;
            adVideoPauseView.getLayoutParams().width = adWidth * newHeight / adHeight;
        }

    }

    private int computeVideoHeight(boolean full)
    {

        // Full mode uses the 16:9 height minus 78dp, the other mode the short screen edge minus
        // 98dp; e.g. 608 px at density 3 gives 608 - 234 = 374 px.
        int newHeight = (full ? portraitHeight : landscapeHeight) - DensityUtil.dpToPx(getContext(), full ? 78f : 98f);
        return newHeight;
    }

    /**
     * 播放完毕
     *
     * @param mp
     */
    @Override
    public void onCompletion(IMediaPlayer mp)
    {
        super.onCompletion(mp);
        // Reloads the duration before posting EventPlayNextVideo so that the controller shows the
        // finished video correctly.
        mController.loadDuration();
        EventBus.getDefault().post(new EventPlayNextVideo());
    }

    @Override
    public void setVideoProgram(Program p)
    {
        // Stops the cut ad and clears adPending and the pay order before the base class loads the
        // new program, so nothing carries over from the last one.
        vCutAd.stop();
        adPending = false;
        mVideoView.setPayOrder(false);
        super.setVideoProgram(p);
        if (cnVipView != null)
        {
            cnVipView.setVipProductId(p);
            cnVipView.setListener(this);
        }
        // The second argument is true when retryCount is not 0, i.e. when the program is being
        // loaded again.
        mController.setProgram(p, retryCount != 0);
        pauseBarrage();
    }

    @Override
    public void showOverlay(OverlayState state, String message)
    {
        if (mInfoView != null)
        {
            mInfoView.setVisibility(View.VISIBLE);
            mInfoView.updateState(state, message);
        }
        // The image ad from loadVideo stays visible through every other state and is hidden only
        // on Dismiss.
        if (state == OverlayState.Dismiss)
        {
            video_ad_view.setVisibility(GONE);
        }
        // On error the controls stay shown and the touch layer is removed, so taps cannot toggle
        // them away.
        if (state == OverlayState.Error)
        {
            mController.showControlsLocked(true);
            mTouchView.setVisibility(GONE);
        } else if (state == OverlayState.Show)
        {
            if (mTouchView != null && mTouchView.getVisibility() == GONE)
            {
                mTouchView.setVisibility(VISIBLE);
            }
            EventBus.getDefault().post(new EventVideoShowed());
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent)
    {
        super.onBufferingUpdate(mp, percent);
        mController.setBufferedPercent(percent);
    }


    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra)
    {
        super.onInfo(mp, what, extra);

        switch (what)
        {
            // 缓冲结束
            case 702:
                // The end of buffering forces the progress bar to 100% whatever the last reported
                // percentage was.
                mController.setBufferedPercent(100);
                break;
        }
        // Always reports the info as handled, after the base class has seen it.
        return true;
    }

    @Override
    public void onPlayStateChanged(boolean playing)
    {
        mController.setPlayIcon(playing);
    }

    @Override
    public String formatProgressText(int seekPosition, boolean init)
    {
        return mController.seekBy(seekPosition, init);
    }


    @Override
    public void onTap()
    {
        mController.toggleControls();
    }

    @Override
    public void onPrepared(IMediaPlayer mp)
    {
        super.onPrepared(mp);
        mController.showControlsLocked(false);
        if (!isPortrait)
        {
            resumeBarrage();
        }
    }

    protected void pauseBarrage()
    {
        barrage.pause();
    }

    protected void resumeBarrage()
    {
        // The barrage_switch preference, on by default, can keep bullet comments paused even when
        // a caller asks to resume them.
        if (prefs.getBoolean("barrage_switch", true))
        {
            barrage.resume();
        }
    }

    public void clearBarrage()
    {
        barrage.clearMessages();
    }

    /**
     * 播放暂停
     */
    public boolean togglePlay()
    {
        // Going from playing to paused shows the pause ad and stops the cut ad; going the other
        // way hides the pause ad and tries a cut ad.
        if (mVideoView.isPlaying())
        {
            stopPlayback();
            showAdPause();
            vCutAd.stop();
        } else
        {
            resumePlayback();
            hideAdPause();
            loadCutAd();
        }
        // Returns the playing state after the toggle, not before it.
        return mVideoView.isPlaying();
    }

    /**
     * 隐藏暂停的广告弹窗
     */
    private void hideAdPause()
    {
        adVideoPauseView.close();
    }


    /**
     * 展示暂停的广告弹窗
     */
    private void showAdPause()
    {
        // Runs only when the ad switch and the videoPauseAd setting both allow it; the slot id
        // comes from getAdCid.
        if (showAD && AppConstants.videoPauseAd)

        {
            String extendAdId = getAdCid();

            adVideoPauseView.setADImageListener(new AdImageListener()
            {
                @Override
                public void onClose()
                {
                    // Closing the ad resumes the video and asks for a cut ad, but only if nothing
                    // has restarted playback already.
                    if (!mVideoView.isPlaying())
                    {
                        resumePlayback();
                        loadCutAd();

                    }
                }

                @Override
                public void onSizeKnown(int w, int h)
                {
                    adWidth = w;
                    adHeight = h;
                    // Width follows the ad's aspect ratio at the height for the current
                    // orientation; the size is kept so that setFullScreen can redo this later.
                    adVideoPauseView.getLayoutParams().width = computeVideoHeight(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) * w / h;
                }

                @Override
                public void onClick()
                {
                    // A click hides the ad and resumes playback but, unlike onClose, asks for no
                    // cut ad.
                    hideAdPause();
                    if (!mVideoView.isPlaying())
                    {
                        resumePlayback();
                    }
                }
            });
            // The height is fixed before the load so that the ad fills the space the video leaves
            // in the current orientation.
            adVideoPauseView.getLayoutParams().height = computeVideoHeight(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            AdSdkManager.getInstance().loadPauseAd(adVideoPauseView, extendAdId);
        }
    }
    /**
     * 显示/隐藏播放控制条
     */

    public void hideController()
    {
        if (mController != null)
        {
            mController.setVisibility(View.GONE);
        }
    }

    public void showController()
    {
        if (mController != null)
        {
            mController.setVisibility(View.VISIBLE);
        }
    }

    public void setControllerLocked(boolean locked)
    {
        if (mController != null)
        {
            mController.setFullScreen(locked);
        }
    }

    public void setImageBackVisibility(boolean visible)
    {
        if (btnBack != null)
        {
            btnBack.setVisibility(visible ?VISIBLE:GONE);
        }
    }

    /**
     * 隐藏/显示视频顶层视图
     */

    public void hideTouchView()
    {
        mTouchView.setVisibility(View.GONE);
    }

    public void showTouchView()
    {
        mTouchView.setVisibility(View.VISIBLE);
    }

    public CNControllerView getController()
    {
        return mController;
    }


    @Override
    protected void onAttachedToWindow()
    {

        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {

        super.onDetachedFromWindow();
        // Drops queued bullet comments and closes the pause ad when the view leaves the window.
        barrage.clearMessages();
        adVideoPauseView.close();
    }

    /**
     * 加载切图广告
     */
    private void loadCutAd()
    {
        if (showAD && AppConstants.cutAd)
        {
            // Needs adPending, so it waits until the pre-roll is done, and needs the player to be
            // in a playback state; otherwise nothing is requested.
            if (adPending && mVideoView.isInPlaybackState())
            {

                String extendAdId = getAdCid();
                AdSdkManager.getInstance().loadCutAd(vCutAd, extendAdId, 150, 150, DensityUtil.dpToPx(getContext(), 320), 0);
            }
        }
    }


    @Override
    protected void onProgramReady()
    {
        // Trial playback, a disabled ad switch or the playAd setting being off skip the pre-roll
        // and start the video at once.
        if (!isTrial() && showAD && AppConstants.playAd)
        {
            // 先播贴片广告，广告关闭后再开始播放
            mVideoView.setCanPlay(false);
            AdSdkManager.getInstance().loadVideoAd(adVideoView, getAdCid());
        }else{
            resumePlayback2();
        }
    }

    /**
     * 获取广告位ID
     *
     * @return
     */
    private String getAdCid()
    {
        String extendAdId;
        // Live programs get "/" added to their cid, e.g. "123" becomes "123/", so that live and
        // on-demand ads use different slot ids.
        if (program.isLive())
        {
            extendAdId = program.getCid().concat("/");
        } else
        {
            extendAdId = program.getCid();
        }
        return extendAdId;
    }

    /**
     * 准备进行广告投放
     *
     * @param receive
     */
    public void onEvent(EventMarketReceive receive)
    {
        // A market ad arriving goes through the same check as the end of buffering, and the item
        // is shown if the cache has one for this cid.
        onBufferEnd();

    }

    private void resumePlayback2()
    {
        // Set before the start check, so cut ads are allowed even when playback cannot start yet
        // because the player is buffering or paused.
        adPending = true;
        mVideoView.setCanPlay(true);
        // Starts only from a stopped but prepared state that no buffering or user pause is holding
        // back; after the start it loads a cut ad and checks for a market item.
        if (!buffering && mVideoView.isInPlaybackState() && !mVideoView.isPlaying() && !paused)
        {
            mVideoView.start();
            mVideoView.restartProbe(mVideoView.getDuration());
            loadCutAd();
            onBufferEnd();
        }
    }


    public void onEvent(EventProcessMessage event)
    {
        // A message is dropped unless the controller accepts input and the text is not empty.
        if (mController.isInputEnabled() && !FormatUtil.isEmpty(event.getMessage()) && null != barrage)
        {
            BarrageBaseMessage barrageBaseMessage = new BarrageBaseMessage();
            if (event.isGift())
            {
                // A gift message holds JSON whose gift id picks the icon shown after the sender's
                // name; other messages show the name and text as they are.
                XMPPMessageItem item = new Gson().fromJson(event.getMessage(), XMPPMessageItem.class);
                barrageBaseMessage.setMessage(event.getFrom() + " 送了");
                barrageBaseMessage.setIcon(String.format(com.galdeza.libs.util.ServerSetting.map("http://images.example:8080/hd/gift/%s.png"), item.getGift_id()));
            } else
            {
                barrageBaseMessage.setName(event.getFrom());
                barrageBaseMessage.setMessage(event.getMessage());
            }
            barrage.addMessage(barrageBaseMessage);
        }
    }

    public void onEvent(EventPlayerInteractionInfo eventInfo)
    {
        // Interaction info is shown only when isPortrait is false, and the controls are hidden
        // first so the panel is not covered.
        if (!isPortrait)
        {
            mController.hideControls();
            if (!interactionShowing && null != interaction_item_info)
            {
                interaction_item_info.setData(eventInfo);
                interaction_item_info.setVisibility(VISIBLE);
                interactionShowing = true;
                // Uses what 1, the code that handleMessage below reacts to by hiding the panel,
                // after 5000 ms.
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    }

    /**
     * 接收xmppItem广告
     */
    public void onEvent(EventReceiveXMPPAD ad){
        if(program!=null || ad.getItem() == null){
            showInteractionItem(ad.getItem());
        }
    }

    @Override
    protected void onBufferEnd()
    {

        if (showAD)
        {
            // A market item is looked up only for a non-empty cid outside trial playback, and it
            // is tagged "market" before it is shown.
            String cid = program.getCid();
            //若cid为空则不请求ad
            if (!TextUtils.isEmpty(cid) && !isTrial())
            {
                if (AdMarketCache.hasMarketItem(cid))
                {
                    //若当前cid存在则会获取marketItem
                    ADMarketItem marketItem = AdMarketCache.takeMarketItem(cid);
                    marketItem.setType("market");
                    showInteractionItem(marketItem);
                }
            }
        }

    }


    private void showInteractionItem(XMPPItem object)
    {
        if (object != null && mController != null)
        {
            // The display time comes from the item type, and items of other types keep 0 and are
            // not shown; unlike the event handler, this path replaces a panel that is already
            // visible.
            int showTime = 0;
            if (object instanceof XMPPADItem)
            {
                showTime = ((XMPPADItem) object).getShowTime();
            } else if (object instanceof ADMarketItem)
            {
                showTime = ((ADMarketItem) object).getDisplayDurationBySec();
            }
            if (0 != showTime)
            {
                mController.hideControls();
                interaction_item_info.setData(object);
                interaction_item_info.setVisibility(VISIBLE);
                interactionShowing = true;
                interaction_item_info.setInteractionItemInfoWidth(isPortrait);
                // A positive time, e.g. 8, hides the panel after 8000 ms; a negative time shows it
                // with no hide scheduled.
                if (showTime >= 0)
                    handler.sendEmptyMessageDelayed(1, showTime * 1000);
            }
        }
    }
    @Override
    public void onVipPurchased()
    {
        // After a purchase the controls come back, the free-time check stops, the pay order is
        // cleared and playback resumes if it was paused by the VIP gate.
        updateControlsState(true);
        stopVipTimer();
        mVideoView.setPayOrder(false);
        if (!mVideoView.isPlaying())
        {
            mVideoView.start();
        }
    }

    @Override
    public void onVipUnavailable()
    {
        // When no VIP option is available, the player leaves the screen through the same path as
        // the back button.
        onBackPress();
    }

    @Override
    public void onVipStateRefreshed()
    {
        // Controls are shown only while the VIP layout is hidden, and the free-time check starts
        // again.
        updateControlsState(!cnVipView.isVipLayoutShown());
        startVipTimer();
    }

    public void refreshVipView()
    {
        if (null != cnVipView)
        {
            cnVipView.reload();
        }
    }

    /**
     * 恢复
     */
    @Override
    public void resume()
    {
        super.resume();
        // Registers for the onEvent handlers, so events reach this view only between resume and
        // pause.
        EventBus.getDefault().register(this);
        startVipTimer();
        if (mController != null)
        {
            mController.refreshFavorite();
        }
        if (adVideoView != null)
        {
            adVideoView.resume();
        }
        // Tries a cut ad on resume; it still needs adPending and a playback state.
        loadCutAd();
    }

    /**
     * 暂停
     */
    @Override
    public void pause()
    {
        // Unregisters first so that no event handler runs while the base class pauses playback.
        EventBus.getDefault().unregister(this);
        super.pause();
        stopVipTimer();
        if (adVideoView != null)
        {
            adVideoView.pause();
        }
        vCutAd.stop();

    }

    @Override
    public void releasePlayer()
    {
        super.releasePlayer();
        if (adVideoView != null)
        {
            // The pre-roll view is dismissed after the base release as well as paused, since pause
            // alone keeps it.
            adVideoView.dismiss();
        }
    }

    /**
     * 顶层视图，控制条是否显示
     *
     * @param showPlayer
     */
    private void updateControlsState(boolean showPlayer)
    {
        if (mController != null && mVideoView != null)
        {
            if (showPlayer)
            {
                mController.showControlsLocked(false);
            } else
            {
                mController.hideControls();
            }
            // The touch layer follows the same flag, so with the VIP gate shown the user cannot
            // bring the controls back by tapping.
            mTouchView.setVisibility(showPlayer ? VISIBLE : GONE);
        }
    }

    /**
     * 启动试看计时器，试看时间到后开始收费
     */
    private void startVipTimer()
    {
        // The check starts only when the VIP view needs a refresh; the first check runs at once.
        if (cnVipView.needsRefresh())
        {
            messageHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 停止上述定时器
     */
    private void stopVipTimer()
    {
        messageHandler.removeMessages(2);
    }

    /**
     * Checks the free-viewing limit every second while messages with what 2 keep arriving.
     */
    private class PlayerHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 2:
                    if (null != cnVipView && null != program)
                    {
                        // The position is cut down to whole seconds, e.g. 30500 ms gives 30, and
                        // reaching the free length pauses the video, shows the VIP layout and
                        // stops the checks.
                        if (mVideoView.getCurrentPosition() / 1000L >= program.getFreePlayLength())
                        {
                            // 显示vip信息
                            cnVipView.showVipLayout(true);
                            mVideoView.setPayOrder(true);
                            mVideoView.pause();
                            // 更新界面，视频控制条
                            updateControlsState(false);
                            stopVipTimer();
                        } else
                        {
                            // Below the limit the next check is queued one second later; with no
                            // VIP view or program, the chain of checks ends.
                            messageHandler.sendEmptyMessageDelayed(2, 1000L);
                        }
                    }
                    break;

            }
        }
    }

    private final int progressIntervalMs = 1000;
    private final int vipCheckWhat = 2;
    /**
     * Created during field setup, so the no-argument Handler is bound to the looper of the thread
     * that builds the view.
     */
    private Handler messageHandler = new PlayerHandler();

    /**
     * 定时隐藏互动信息
     *
     * @param msg
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1:
                // Message what 1, queued by the interaction paths, hides the panel and clears
                // interactionShowing so a new one can show.
                interaction_item_info.setVisibility(GONE);
                interactionShowing = false;
                break;
        }
        return true;
    }

    public void setShowAD(boolean showAD)
    {
        // Read when each ad is requested, so a change applies from the next request on and does
        // not remove an ad already on screen.
        this.showAD = showAD;
    }

    private Map<Integer, Long> pendingTimes = new HashMap<>();
}

/*
 * Runs a video screen for an anchor's live stream or recorded program: it binds a Program to a
 * KSYVideoView and drives the loading, playing, error and end-of-show states from player
 * callbacks, numeric status callbacks and a seek bar. One Handler carries two message kinds. One
 * closes a timed tip dialog; the other refreshes the progress bar and time label and reschedules
 * itself every second. Retrofit calls through ApiFactory check and toggle following the host, load
 * report types and send a report, and fetch end-of-live statistics, and their callbacks update the
 * focused flag, toasts and end-screen texts. Subclasses implement onHandlerMessage, and
 * readArguments and bindProgram are protected entry points that fill the state the rest of the
 * class reads. onDestroyView releases the player, dialogs and handler and records playback
 * history.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.galdeza.libs.video.video.VideoStatusUtil;
import com.galdeza.libs.video.video.base.IDataSource;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.galdeza.libs.video.video.base.IVideoStatus;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.AnchorFocusStatus;
import com.galdeza.shockwave.model.AnchorLiveResult;
import com.galdeza.shockwave.model.AnchorLiveStatus;
import com.galdeza.shockwave.model.AnchorReportItem;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.VideoPath;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.ui.widget.AnchorLiveTouchView;
import com.galdeza.shockwave.ui.widget.ReportPopup;
import com.galdeza.shockwave.ui.widget.ksyplayer.KSYVideoView;
import com.galdeza.shockwave.ui.widget.player.CNTouchView;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.HistoryHelper;
import com.galdeza.shockwave.util.ShareHelper;
import com.galdeza.shockwave.util.ToastUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 视频播放
 */

public abstract class BaseAnchorVideoFragment<T extends ErrorMessage> extends BaseLoadFragment<T> implements SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, KSYVideoView.PlayStateListener {

    /**
     * Each array pairs a layout with its _horizontal variant, which sits at index 1.
     */
    public static final int[] topLayouts = {R.layout.anchor_layout_top, R.layout.anchor_layout_top_horizontal};
    public static final int[] bottomLayouts = {R.layout.anchot_layout_bottom, R.layout.anchot_layout_bottom_horizontal};
    public static final int[] closeLayouts = {R.layout.anchor_layout_close, R.layout.anchor_layout_close_horizontal};

    /**
     * Used only as the tag for the status callback's error log.
     */
    private String logTag = "AnchorVideoFragment";
    /**
     * Created in onCreate and set to null in onDestroyView, so progress scheduling after the view
     * is gone does nothing.
     */
    protected Handler handler;
    /**
     * Message codes on the shared handler: tipWhat closes the tip dialog, and progressWhat runs
     * one tick of the progress loop.
     */
    private final int tipWhat = 1;
    private final int progressWhat = 2;

    protected View placeholderView;
    /**
     * ButterKnife injects these views by id, and most code below checks them for null before use.
     */
    @BindView(R.id.liveVideoView)
    KSYVideoView liveVideoView;
    @BindView(R.id.cnTouchView)
    CNTouchView cnTouchView;
    @BindView(R.id.touchView)
    AnchorLiveTouchView touchView;
    @BindView(R.id.videoProgressBar)
    SeekBar videoProgressBar;
    @BindView(R.id.anchorPlay)
    ImageView anchorPlay;
    @BindView(R.id.time)
    TextView videoTime;
    @BindView(R.id.loadingLayout)
    View loadingLayout;
    @BindView(R.id.loadingGif)
    SimpleDraweeView loadingGif;
    @BindView(R.id.loadingImage)
    SimpleDraweeView loadingImage;
    @BindView(R.id.loadingContent)
    TextView loadingContent;
    @BindView(R.id.retry)
    TextView retryView;
    @BindView(R.id.anchorShare)
    View anchorShare;
    @BindView(R.id.chinaCoinInfoLayout)
    View anchorChinaCoinInfoLayout;
    @BindView(R.id.chinaCoinCount)
    TextView anchorChinaCoinCount;
    @BindView(R.id.personCount)
    TextView anchorPersonCount;
    @BindView(R.id.avatar)
    SimpleDraweeView anchorAvatar;
    @BindView(R.id.name)
    TextView anchorName;

    @BindView(R.id.focusOn)
    TextView anchorFocusOn;
    @BindView(R.id.streamer_end)
    View endView;
    @BindView(R.id.end_tag)
    TextView endTag;
    @BindView(R.id.end_view)
    TextView endLook;
    @BindView(R.id.end_like)
    TextView endLike;
    @BindView(R.id.end_award)
    TextView endAward;

    /**
     * Set from screenDirect in readArguments. It picks the loading placeholder image and whether
     * the gift fragment opens with animation.
     */
    protected boolean portrait = false;

    /**
     * Holds only values dragged by the user; onStopTrackingTouch applies it as the seek target in
     * milliseconds.
     */
    private int seekProgress = 0;
    /**
     * Read from preferences in onViewCreated and used to sign the follow requests; toggleFocus
     * does nothing while it is empty.
     */
    private String clientId;
    /**
     * Filled from the program's ugcMediaId in bindProgram; while empty, follow checks, reports and
     * end-of-live statistics are skipped.
     */
    protected String hostId;
    protected String ugcMediaId;
    protected String title;
    /**
     * Player position in milliseconds, taken on each progress tick and written to history in
     * onDestroyView.
     */
    protected int lastPosition;
    protected String type;
    protected String mediaId;
    protected String screenDirect;
    protected String careNum;
    protected String avatar;
    protected String shareImage;
    protected String activityId;
    protected Program program;

    /**
     * overlayView is the layer that showLoading and showEndScreen reveal and hideLoading hides;
     * rootLayout anchors the report popup.
     */
    protected RelativeLayout containerLayout;
    protected RelativeLayout rootLayout;
    protected View contentView;
    protected View overlayView;

    /**
     * Autoplaying animation controller attached to loadingGif in onViewCreated.
     */
    private DraweeController loadingController = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse("res://com.galdeza.shockwave/2130837653")).setAutoPlayAnimations(true).build();
    protected Toast toast;
    private Dialog loadingDialog;
    private Dialog tipDialog;
    private ReportPopup reportPopup;
    /**
     * Set to the S definition in bindProgram before the program starts.
     */
    protected VideoPath.Definition definition;
    protected int playbackState;

    /**
     * Follow state for the current host, written only through setFocused from onTap and
     * toggleFocus results.
     */
    private boolean focused = false;
    private boolean wasStarted = false;

    /**
     * Copies only the keys present in the arguments, so a missing key leaves the earlier field
     * value in place. getArguments must be non-null. portrait changes only when screenDirect is
     * non-empty: "0" gives true and any other value, such as "1", gives false. program is always
     * replaced by the activity intent's "program" extra, and that extra may be null.
     */
    protected void readArguments() {
        if (getArguments().containsKey("screenDirect")) {
            screenDirect = getArguments().getString("screenDirect");
        }
        if (getArguments().containsKey("type")) {
            type = getArguments().getString("type");
        }
        if (getArguments().containsKey("mediaId")) {
            mediaId = getArguments().getString("mediaId");
        }
        if (getArguments().containsKey("shareImage")) {
            shareImage = getArguments().getString("shareImage");
        }
        if (getArguments().containsKey("careNum")) {
            careNum = getArguments().getString("careNum");
        }
        if (getArguments().containsKey("avatar")) {
            avatar = getArguments().getString("avatar");
        }
        if (getArguments().containsKey("activityId")) {
            activityId = getArguments().getString("activityId");
        }
        if (!TextUtils.isEmpty(screenDirect)) {
            portrait = screenDirect.equals("0");
        }
        program = (Program) getActivity().getIntent().getSerializableExtra("program");
    }

    /**
     * Builds the handler and registers the status callback before any view exists, so status
     * changes can arrive as soon as initVideoSource starts polling.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message, tip and progress ones included, goes to the subclass first and
                // then to the built-in cases below.
                onHandlerMessage(msg);
                switch (msg.what) {
                    case tipWhat:
                        if (tipDialog != null) {
                            tipDialog.dismiss();
                        }
                        break;
                    // One progress tick: store the current position, redraw from the player (0
                    // means read the player), then queue the next tick one second later. This loop
                    // runs until cancelProgressUpdate, onCompletion or onDestroyView removes it.
                    case progressWhat:
                        if (liveVideoView != null) {
                            lastPosition = (int) liveVideoView
                                    .getCurrentPosition();
                        }
                        updateProgress(0);
                        scheduleProgressUpdate();
                        break;
                }
            }
        };
        // statusCallback drives the online, away and ended states used by onPrepared.
        VideoStatusUtil.setOnVideoPlayStatusCallback(statusCallback);
    }

    protected abstract void onHandlerMessage(Message msg);

    /**
     * The placeholder choice reads portrait, so readArguments must run before the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clientId = AppPreferences.getInstance(getActivity()).getString("clientid");
        loadingImage.getHierarchy().setPlaceholderImage(portrait ? R.drawable.anchor_loading_bg_p : R.drawable.anchor_loading_bg_h);
        loadingImage.setImageURI(Uri.parse(TextUtils.isEmpty(shareImage) ? "" : shareImage));
        if (loadingGif != null)
            loadingGif.setController(loadingController);
        // The overlay stays in its loading state without a retry button until onPrepared calls
        // hideLoading.
        showLoading(false, getString(R.string.anchor_loading_video));
        if (videoProgressBar != null) {
            videoProgressBar.setOnSeekBarChangeListener(this);
        }
        if (anchorAvatar != null)
            anchorAvatar.setImageURI(Uri.parse(TextUtils.isEmpty(avatar) ? "" : avatar));
    }

    /**
     * Restarts a player that onPause paused, restarts its probe with the current duration, and
     * refreshes the follow state each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (liveVideoView != null) {
            if (liveVideoView.isPaused()) {
                liveVideoView.start();
            }
            liveVideoView.restartProbe(liveVideoView.getDuration());
        }
        onTap();
    }

    /**
     * Works out the follow state. A logged-out user (uid 0) is not following. With no hostId the
     * flag is set true. When the user is the host, the follow button is hidden and the flag is
     * left as it was. Otherwise the server is asked: errorCode "0" with care "true" means
     * following, and any other reply or a network failure means not following.
     */
    private void onTap() {
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        if (uid == 0) {
            setFocused(false);
        } else {
            if (TextUtils.isEmpty(hostId)) {
                setFocused(true);
                return;
            }
            if (hostId.equals(String.valueOf(uid))) {
                if (anchorFocusOn != null) {
                    anchorFocusOn.setVisibility(View.GONE);
                }
            } else {
                ApiFactory.getUcApi().checkCare("003_003", ApiUrlBuilder.signHostClient(hostId, uid, clientId), new Callback<Interaction<AnchorFocusStatus>>() {
                    @Override
                    public void success(Interaction<AnchorFocusStatus> result, Response response) {
                        if (result.getErrorCode().equals("0")) {
                            setFocused("true".equals(result.getData().getCare()));
                        } else {
                            setFocused(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        setFocused(false);
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the last toast so it does not stay on screen after the fragment leaves.
        if (toast != null) {
            toast.cancel();
        }
        if (liveVideoView != null) {
            // Playback is paused and its probe stopped so onResume can restart it through
            // isPaused.
            liveVideoView.pause();
            liveVideoView.stopProbe();
        }
    }

    @OnClick({2131755454, 2131755456, 2131755459, 2131755457, 2131755446, 2131755474, 2131755475, 2131755476,
            2131755477, 2131755452, 2131756111, 2131755447})
    @Optional
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.retry:
                retryLoad();
                break;
            case R.id.focusOn:
                toggleFocus();
                break;
            case R.id.report:
                if (ToastUtil2.checkNetwork(getActivity())) {
                    loadReportList();
                }
                break;
            case R.id.chinaCoinInfoLayout:
                if (ToastUtil2.checkNetwork(getActivity())) {
                    // The ranking page gets the app package key and the current hostId as query
                    // parameters and opens in WebViewActivity.
                    String uuidQuery = String.format("uuid=%s&hostId=%s&plat=a", AppConstants.packageKey, hostId);
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "粉丝贡献榜").setData(Uri.parse(String.format("http://ranking.example/getHostGiftRanking.action?spId=%s&%s", "003_003", uuidQuery))));
                }
                break;
            case R.id.anchorComments:
                // After the login check, the input fragment replaces the foreground container
                // using transitionAnims. program must already be bound because its activity id is
                // read here.
                if (checkLogin()) {
                    ((BaseActivity) getActivity()).replaceFragmentAnimated(R.id.foreground, GaldezaInputFragment.newInstance(portrait, hostId, program.getActivityId()), transitionAnims[0], transitionAnims[1], transitionAnims[2], transitionAnims[3]);
                }
                break;
            case R.id.anchorGift:
                if (ToastUtil2.checkNetwork(getActivity()) && checkLogin()) {
                    // Portrait screens open the gift fragment with the slide animations; landscape
                    // ones replace the foreground without animation.
                    if (portrait) {
                        ((BaseActivity) getActivity()).replaceFragmentAnimated(R.id.foreground, AnchorGiftFragment.newInstance(program.getRoomId(), portrait, hostId,program.getActivityId()), transitionAnims[0], transitionAnims[1], transitionAnims[2], transitionAnims[3]);
                    } else {
                        ((BaseActivity) getActivity()).replaceFragment(R.id.foreground, AnchorGiftFragment.newInstance(program.getRoomId(), portrait, hostId,program.getActivityId()));
                    }
                }
                break;
            case R.id.anchorShare:
                if (ToastUtil2.checkNetwork(getActivity())) {
                    share();
                }
                break;
            // Toggles playback. setCanPlay is set to false when the user pauses and back to true
            // before starting, so the player keeps the user's choice.
            case R.id.anchorPlay:
                if (liveVideoView.isPlaying()) {
                    liveVideoView.pause();
                    liveVideoView.setCanPlay(false);
                } else {
                    liveVideoView.setCanPlay(true);
                    liveVideoView.start();
                }
                break;
            case R.id.btn_end_close:
                getActivity().finish();
                break;
        }
    }


    /**
     * Uses the title chosen in bindProgram and the program's type and URL. A successful share
     * posts EventSendMessage code 3.
     */
    private void share() {
        String shareTitle = title;
        ShareHelper.showSharePopupFull((Activity) getContext(), R.id.mainLayout, 1, "", shareTitle, "", program.getType(), shareImage, program.getUrl(), false, new ShareHelper.ShareListener() {
            @Override
            public void onShareSuccess() {
                EventBus.getDefault().post(new EventSendMessage(3, null));
            }
        });
    }

    /**
     * A logged-out user is sent to login. Otherwise a network check, hostId and clientId are all
     * needed. The server's "add" reply means the host is now followed, and any other data means
     * not followed. Only a new follow shows the tip and posts EventSendMessage code 2.
     */
    private void toggleFocus() {
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        if (uid == 0) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
        } else if (ToastUtil2.checkNetwork(getActivity()) && !TextUtils.isEmpty(hostId) && !TextUtils.isEmpty(clientId)) {
            ApiFactory.getUcApi().care("003_003", ApiUrlBuilder.signHostClientExit(hostId, uid, clientId), new Callback<Interaction<String>>() {
                @Override
                public void success(Interaction<String> result, Response response) {
                    if (result.getErrorCode().equals("0")) {
                        boolean equals = result.getData().equals("add");
                        setFocused(equals);
                        if (equals) {
                            showTip(getString(R.string.anchor_focus_on));
                            EventBus.getDefault().post(new EventSendMessage(2, null));
                        }
                    } else {
                        // Callbacks can arrive after the fragment is detached, so toasts are shown
                        // only while an activity exists.
                        if (getActivity() != null)
                            toast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null && ToastUtil2.checkNetwork(getActivity()))
                        toast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                }
            });
        }
    }

    /**
     * Closes any visible tip and removes the pending dismissal, so an old timer cannot close the
     * new dialog. It then shows the message and closes it after 2000 ms.
     */
    private void showTip(String message) {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        handler.removeMessages(tipWhat);
        tipDialog = DialogUtils.showAnchorTextDialog(getActivity(), message, true);
        handler.sendEmptyMessageDelayed(tipWhat, 2000);
    }

    /**
     * Teardown order: release the player, close dialogs and the popup, clear and null the handler,
     * record history, then super and VideoStatusUtil.quit.
     */
    @Override
    public void onDestroyView() {
        if (liveVideoView != null) {
            liveVideoView.releasePlayer();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (reportPopup != null) {
            reportPopup.dismiss();
        }
        if (handler != null) {
            // Clearing all messages stops both the progress loop and any pending tip dismissal;
            // nulling the handler makes later schedule and cancel calls do nothing.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Playback history is recorded with the last tracked position here.
        reportPlayback(program, lastPosition);
        super.onDestroyView();
        VideoStatusUtil.quit();
    }

    /**
     * uid 0 means no user is logged in. In that case the login screen opens and the caller stops.
     */
    private boolean checkLogin() {
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        if (uid == 0) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * On errorCode "0" with a non-empty list, builds a report popup on rootLayout with one button
     * per item. Each button shows the item type and carries the item in its tag for
     * reportClickListener. An error code or an empty or null list shows a failure toast. Nothing
     * happens once the activity is gone.
     */
    private void loadReportList() {
        ApiFactory.getUcApi().getReportTypes("003_003", new Callback<Interaction<List<AnchorReportItem>>>() {
            @Override
            public void success(Interaction<List<AnchorReportItem>> result, Response response) {
                if (getActivity() != null)
                    if (result.getErrorCode().equals("0") && result.getData() != null && result.getData().size() > 0) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.anchor_report_alert_dialog, null);
                        reportPopup = new ReportPopup(rootLayout, getActivity(), view);
                        LinearLayout reportLayout = (LinearLayout) view.findViewById(R.id.report_layout);
                        for (int i = 0; i < result.getData().size(); i++) {
                            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_anchor_report, null);
                            TextView reportButton = (TextView) itemView.findViewById(R.id.btn_report);
                            reportButton.setText(result.getData().get(i).getType());
                            reportButton.setOnClickListener(reportClickListener);
                            reportButton.setTag(result.getData().get(i));
                            reportLayout.addView(itemView);
                        }
                    } else {
                        toast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                    }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null && ToastUtil2.checkNetwork(getActivity())) {
                    toast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                }
            }
        });
    }

    /**
     * Does nothing when hostId is empty. Otherwise it sends the item's type with the current uid,
     * and success shows a tip.
     */
    private void submitReport(AnchorReportItem item) {
        if (!TextUtils.isEmpty(hostId)) {
            int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
            ApiFactory.getUcApi().reportHost("003_003", ApiUrlBuilder.signHostType(hostId, item.getType(), uid), new Callback<ErrorMessage>() {
                @Override
                public void success(ErrorMessage result, Response response) {
                    if (getActivity() != null)
                        if (result.getErrorCode().equals("0")) {
                            showTip(getString(R.string.anchor_report_success));
                        } else {
                            toast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                        }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (getActivity() != null && ToastUtil2.checkNetwork(getActivity())) {
                        toast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                    }
                }
            });
        }
    }

    /**
     * Closes the popup first, then submits the AnchorReportItem stored in the clicked button's
     * tag.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reportPopup != null && reportPopup.isShowing()) {
                reportPopup.dismiss();
            }
            switch (v.getId()) {
                case R.id.btn_report:
                    AnchorReportItem item = (AnchorReportItem) v.getTag();
                    submitReport(item);
                    break;
            }
        }
    };


    /**
     * anchorPersonCount, anchorChinaCoinCount and anchorName are used without null checks, so the
     * layout must contain them. The header shows careNum, or "0" when empty, with a suffix and a
     * coin count reset to "0".
     */
    protected void bindProgram(Program program) {
        this.program = program;
        ugcMediaId = program.getUgcMediaId();
        anchorPersonCount.setText((TextUtils.isEmpty(careNum) ? "0" : careNum).concat("人"));
        anchorChinaCoinCount.setText("0");
        // For "ugcLive" programs the title is shown, otherwise the subtitle. The same value is
        // stored in title for sharing.
        anchorName.setText(title = program.getType().equals("ugcLive") ? program.getTitle() : program.getSubTitle());
        // A non-empty ugcMediaId becomes hostId, and onTap runs again because the follow state
        // depends on it.
        if (!TextUtils.isEmpty(ugcMediaId)) {
            hostId = ugcMediaId;
            onTap();
        }
        if (liveVideoView != null) {
            definition = VideoPath.Definition.S;
            // All listeners are registered before initVideoSource calls start, so no early prepare
            // or error callback is missed.
            liveVideoView.startProgram(program, definition);
            liveVideoView.setErrorListener(this);
            liveVideoView.setPrepareListener(this);
            liveVideoView.setBufferingUpdateListener(this);
            liveVideoView.setCompletionListener(this);
            liveVideoView.setOnPlayStateListener(this);
            liveVideoView.setInfoListener(this);
            initVideoSource(program.isLive(), program.getMediaId());
        }
    }


    /**
     * Only live sources start status polling for the media id. The data source reports the id,
     * "live" or "vod" and a fixed rate of "2". Playback is then allowed and started. Only
     * "ugcProgram" and "shortVideo" programs start the once-a-second progress loop.
     */
    private void initVideoSource(final boolean live, final String mediaId) {
        if (live) {
            VideoStatusUtil.init(mediaId);
        }
        liveVideoView.setVideoDataSource(new IDataSource() {
            @Override
            public String getDataSourceId() {
                return mediaId;
            }

            @Override
            public String getDataSourceType() {
                return live ? "live" : "vod";
            }

            @Override
            public String getDataSourceRate() {
                return "2";
            }
        });
        liveVideoView.disableFocus();
        liveVideoView.setCanPlay(true);
        liveVideoView.start();

        if (program != null && ("ugcProgram".equals(program.getType()) || "shortVideo".equals(program.getType()))) {
            updateProgress(0);
            scheduleProgressUpdate();
        }

    }

    /**
     * Read by onPrepared. The away and ended statuses set it false, so a later prepare does not
     * resume playback.
     */
    private boolean anchorOnline = true;


    private IVideoStatus.VideoStatusCallback statusCallback = new IVideoStatus.VideoStatusCallback() {
        @Override
        public void onStatusChange(int status) {
            switch (status) {
                // anchor is back online
                case 60051:
                    // Coming back online reloads the player only when its play state reports
                    // false.
                    anchorOnline = true;
                    if (liveVideoView.getMediaPlayer() != null) {
                        if (!liveVideoView.getMediaPlayer().getPlayState()) {
                            liveVideoView.getMediaPlayer().reload();
                        }
                    }
                    break;
                // anchor left for a while
                case 60052:
                    anchorOnline = false;
                    if (liveVideoView.getMediaPlayer() != null) {
                        //停止播放
                        liveVideoView.getMediaPlayer().stop();
                    }
                    showLoading(false, "主播暂时离开，很快回来");
                    break;
                // live program has ended
                case 60053:
                    anchorOnline = false;
                    if (liveVideoView.getMediaPlayer() != null) {
                        //停止播放
                        liveVideoView.getMediaPlayer().stop();
                    }
                    // Polling stops before the end screen is shown because the show is over.
                    VideoStatusUtil.quit();
                    showEndScreen();
                    break;
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.e(logTag, "onError: " + errorCode + "_" + message);
        }
    };


    /**
     * Every prepare first pauses. Playback resumes and the overlay hides only when the anchor is
     * online and the player's play state reports false; otherwise the loading or end overlay
     * stays.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        liveVideoView.pause();
        if (anchorOnline && !mp.getPlayState()) {
            liveVideoView.start();
            hideLoading();
        }
    }

    /**
     * Player errors on "ugcLive" content first ask for the content status. Status "2" shows the
     * end screen, "-2" shows the away loading message, and any other status, error code or request
     * failure goes to showPlayError. Other types go straight there. It always returns true, so the
     * error counts as handled. type must be non-null.
     */
    @Override
    public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
        if (type.equals("ugcLive")) {
            ApiFactory.getIntertvZgwApi().getContentStatus(mediaId, new Callback<AnchorLiveStatus>() {
                @Override
                public void success(AnchorLiveStatus result, Response response) {
                    if (result.getErrorCode().equals("0")) {
                        String liveStatus = result.getStatus();
                        if (liveStatus.equals("2")) {
                            showEndScreen();
                        } else if (liveStatus.equals("-2")) {
                            showLoading(false, "主播暂时离开，很快回来");
                        } else {
                            showPlayError(mp, what, extra);
                        }
                    } else {
                        showPlayError(mp, what, extra);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    showPlayError(mp, what, extra);
                }
            });
        } else {
            showPlayError(mp, what, extra);
        }
        return true;

    }

    /**
     * Shows the overlay with a retry button, maps what to a message key (-110 and 200 have their
     * own keys, the rest the unknown key), and passes the key to reportError.
     */
    private void showPlayError(IMediaPlayer mp, int what, int extra) {
        String message = "";
        showLoading(true, "抱歉，节目暂不能播放");
        switch (what) {
            case -110:
                message = "VideoView_error_text_time_out";
                break;
            case 200:
                message = "VideoView_error_text_invalid_progressive_playback";
                break;
            default:
                message = "VideoView_error_text_unknown";
        }
        liveVideoView.reportError(message);
    }

    /**
     * Maps buffer percent to a position on the same millisecond scale as the bar. For a 60000 ms
     * video, 50% gives 30000. At 98% or more the value snaps to the full duration, so 98% gives
     * 60000 instead of 58800 and the bar fills.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (videoProgressBar != null) {
            long duration = liveVideoView.getDuration();
            long newposition = ((duration * percent) / 100);
            if (percent >= 98) {
                newposition = duration;
            }
            videoProgressBar.setSecondaryProgress((int) newposition);
        }
    }

    /**
     * Shows the end screen, switches the button to the play icon and stops the progress loop.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        showEndScreen();
        if (anchorPlay != null) {
            anchorPlay.setImageResource(R.drawable.anchor_play);
        }
        if (handler != null) {
            handler.removeMessages(progressWhat);
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        if (anchorPlay != null) {
            anchorPlay.setImageResource(isPlaying ? R.drawable.anchor_pause : R.drawable.anchor_play);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores the progress that each tick sets in code, so only a user drag becomes the seek
        // target.
        if (fromUser) {
            seekProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeks, redraws at once with the target, and restarts the loop. With a target of 0,
     * updateProgress reads the player position instead.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        liveVideoView.seekTo(seekProgress);
        updateProgress(seekProgress);
        scheduleProgressUpdate();
    }

    /**
     * Returns -1 when the video view is missing. A positive progress is used as the position,
     * otherwise the player's current position. The bar's maximum is set to the duration each time.
     * For a negative position the time label is left as it was. Example: position 65000 and
     * duration 180000 format 65 and 180 seconds.
     */
    public int updateProgress(int progress) {
        if (liveVideoView == null) {
            return -1;
        }


        // Update all the stuff
        long position = progress > 0 ? progress : liveVideoView.getCurrentPosition();
        long duration = liveVideoView.getDuration();
        if (videoProgressBar != null) {
            videoProgressBar.setMax((int) duration);
            videoProgressBar.setProgress((int) position);
        }

        if (position >= 0) {
            String videoTimeString = ToastUtil.formatTime(position / 1000)
                    + "/" + ToastUtil.formatTime(duration / 1000);
            if (videoTime != null) {
                videoTime.setText(videoTimeString);
            }
        }

        return (int) position;
    }

    /**
     * Only "ugcProgram" and "shortVideo" programs are recorded. The tag is the series index, a
     * colon and whole seconds, so index 3 at 65400 ms gives "3:65".
     */
    private void reportPlayback(Program program, int currentPosition) {
        if (program != null && (program.getType().equals("ugcProgram") || program.getType().equals("shortVideo"))) {
            HistoryHelper.recordHistoryWithTag(getContext(), program, screenDirect, UserAccountManager.getInstance(getContext()).getProfile().getUid(), String.valueOf(program.getSeriesIndex()).concat(":").concat("" + currentPosition / 1000));
        }
    }


    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Returning false leaves info events unhandled here.
        return false;
    }

    /**
     * Passed in order to replaceFragmentAnimated: the bottom slide-in first, two zeros, and the
     * bottom slide-out last.
     */
    int[] transitionAnims = new int[]{R.anim.slide_bottom_in, 0, 0, R.anim.slide_bottom_out};

    public void setFocused(boolean isFocused) {
        this.focused = isFocused;
    }

    /**
     * Shows the overlay and loading layout and hides the end view. showRetry swaps the animated
     * gif for the retry button; without it the gif shows and retry is hidden.
     */
    protected void showLoading(boolean showRetry, String message) {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (endView != null) {
            endView.setVisibility(View.GONE);
        }
        if (showRetry) {
            if (loadingGif != null) {
                loadingGif.setVisibility(View.GONE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.VISIBLE);
            }
        } else {
            if (loadingGif != null) {
                loadingGif.setVisibility(View.VISIBLE);
            }
            if (retryView != null) {
                retryView.setVisibility(View.GONE);
            }
        }
        if (loadingContent != null) {
            loadingContent.setText(message);
        }
    }

    /**
     * Hides only the overlay; the loading layout's own visibility is left unchanged under it.
     */
    protected void hideLoading() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Only puts the overlay back into its loading state without retry; it does not call into the
     * player.
     */
    protected void retryLoad() {
        showLoading(false, getString(R.string.anchor_loading_video));
    }

    /**
     * Shows the end view in place of the loading layout, with a live or replay label. For
     * "ugcLive" and "live" with a hostId, the three statistics stay hidden until the request
     * returns errorCode "0", so a failure leaves them hidden. Other types show only the careNum
     * viewers line.
     */
    protected void showEndScreen() {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (endView != null) {
            endView.setVisibility(View.VISIBLE);
        }
        endTag.setText(program.isLive() ? "直播已结束" : "回放已结束");
        if (program.getType().equals("ugcLive") || program.getType().equals("live")) {
            if (!TextUtils.isEmpty(hostId)) {
                endLook.setVisibility(View.INVISIBLE);
                endLike.setVisibility(View.INVISIBLE);
                endAward.setVisibility(View.INVISIBLE);
                ApiFactory.getUcApi().getLiveResult("003_003", ApiUrlBuilder.signHostActive(hostId, activityId), new Callback<Interaction<AnchorLiveResult>>() {
                    @Override
                    public void success(Interaction<AnchorLiveResult> result, Response response) {
                        if (result.getErrorCode().equals("0")) {
                            endLook.setVisibility(View.VISIBLE);
                            endLike.setVisibility(View.VISIBLE);
                            endAward.setVisibility(View.VISIBLE);
                            String viewCount = result.getData().getViewCount();
                            if (!TextUtils.isEmpty(viewCount)) {
                                String look = viewCount.concat("人看过");
                                // length - 3 stops the highlight before the three-character
                                // suffix, so "1200人看过" has length 7 and the highlight covers
                                // indices 0 to 4.
                                setHighlightText(endLook, look, 0, look.length() - 3);
                            }
                            String loveCount = result.getData().getLoveCount();
                            if (!TextUtils.isEmpty(loveCount)) {
                                String like = loveCount.concat("人喜欢");
                                setHighlightText(endLike, like, 0, like.length() - 3);
                            }

                            String cnCoin = result.getData().getCnCoin();
                            if (!TextUtils.isEmpty(cnCoin)) {
                                String award = "本次直播收获".concat(cnCoin).concat("中国币");
                                // The prefix is six characters long, so the highlight starts at 6.
                                // For cnCoin "50" the text has length 11 and indices 6 to 8 cover
                                // the coin count.
                                setHighlightText(endAward, award, 6, award.length() - 3);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        } else {
            if (!TextUtils.isEmpty(careNum)) {
                String look = careNum.concat("人看过");
                setHighlightText(endLook, look, 0, look.length() - 3);
            }
        }
    }

    /**
     * Applies one fully opaque ARGB foreground colour over start to end. SPAN_EXCLUSIVE_INCLUSIVE
     * would extend the colour to text later added at the end.
     */
    private void setHighlightText(TextView endLook, String look, int start, int end) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(look);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xfffbdb44);
        spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        endLook.setText(spannableStringBuilder);
    }


    /**
     * Removing before sending keeps at most one tick pending, so repeated calls restart the
     * one-second delay rather than start several loops.
     */
    protected void scheduleProgressUpdate() {
        if (handler != null) {
            handler.removeMessages(progressWhat);
            handler.sendEmptyMessageDelayed(progressWhat, 1000);
        }
    }

    /**
     * Stops the progress loop without touching pending tip messages.
     */
    protected void cancelProgressUpdate() {
        if (handler != null) {
            handler.removeMessages(progressWhat);
        }
    }

}

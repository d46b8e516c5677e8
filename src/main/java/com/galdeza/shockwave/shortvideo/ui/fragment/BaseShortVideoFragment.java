/*
 * Runs a short-video player screen: it reads a Program from the hosting activity's intent, plays
 * it in a KSYVideoView, and mirrors position and buffering onto a seek bar and time labels through
 * a handler message that reschedules itself every second. Around playback it handles follow and
 * unfollow of the anchor, reporting, sharing, thumbs-up and the comment count and panel, mostly
 * through asynchronous API callbacks. The handler is created in onCreate and emptied and nulled in
 * onDestroyView, and subclasses see each of its messages through onHandleMessage. Fields filled by
 * loadProgramInfo (mediaId, image URLs, titles, portrait, the comment input helper) are read in
 * onViewCreated and by the click handlers.
 */
package com.galdeza.shockwave.shortvideo.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.galdeza.libs.util.comment.CommentUtil;
import com.galdeza.libs.util.comment.base.CommentListCallback;
import com.galdeza.libs.util.comment.model.CommentPage;
import com.galdeza.libs.video.video.base.IDataSource;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.AnchorFocusStatus;
import com.galdeza.shockwave.model.AnchorReportItem;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.shortvideo.utils.CommentInputHelper;
import com.galdeza.shockwave.shortvideo.utils.ThumbsUpHelper;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.base.BaseLoadFragment;
import com.galdeza.shockwave.ui.widget.ReportPopup;
import com.galdeza.shockwave.ui.widget.interaction.ErrorHandlingCallback;
import com.galdeza.shockwave.ui.widget.ksyplayer.KSYVideoView;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.DialogUtils;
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
 * Abstract base for short-video fragments; it implements the player, seek bar and comment
 * listeners itself, so bindProgram registers this fragment on the video view and the comment panel
 * reports back to it.
 */
public abstract class BaseShortVideoFragment<T extends ErrorMessage> extends BaseLoadFragment<T>
        implements SeekBar.OnSeekBarChangeListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, ShortVideoCommentListFragment.CommentPanelListener, CommentInputHelper.Listener,
        KSYVideoView.PlayStateListener {
    private String logTag = "BaseShortVideoFragment";
    @BindView(R.id.liveVideoView)
    KSYVideoView liveVideoView;

    @BindView(R.id.loadingLayout)
    View loadingLayout;
    @BindView(R.id.loadingImage)
    SimpleDraweeView loadingImage;
    @BindView(R.id.loadingGif)
    SimpleDraweeView loadingGif;
    @BindView(R.id.loadingContent)
    TextView loadingContent;
    @BindView(R.id.head_img)
    SimpleDraweeView headImg;
    /**
     * Copied from the intent's Program by loadProgramInfo, together with the fields that follow.
     */
    protected String smallImgUrl;
    protected String imgUrl;
    protected String mediaId;

    @BindView(R.id.retry)
    TextView retryView;
    protected String screenDirect;
    protected String title;
    protected String type;
    protected String subTitle;
    protected String ugcMediaId;
    @BindView(R.id.play_btn)
    ImageView playBtn;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.progress_txt)
    TextView progressTxt;
    @BindView(R.id.total_time_txt)
    TextView totalTimeTxt;
    @BindView(R.id.channel_name)
    TextView channelName;
    @BindView(R.id.video_des)
    TextView videoDes;
    @BindView(R.id.thumbs_up_layout)
    RelativeLayout thumbsUpLayout;  //点赞布局
    @BindView(R.id.thumbs_up_img)
    ImageView thumbsUpImg;  //点赞图标
    @BindView(R.id.thumbs_up_txt)
    TextView thumbsUpTxt;   //点赞文本
    @BindView(R.id.comment_layout)
    RelativeLayout commentLayout;   //评论布局
    @BindView(R.id.comment_txt)
    TextView commentTxt;    //评论文本
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;  //分享布局
    /**
     * Message codes for the handler: MSG_HIDE_TOAST closes the message dialog, and
     * MSG_UPDATE_PROGRESS re-runs updateProgress, which posts it again.
     */
    private final int MSG_HIDE_TOAST = 1;
    private final int MSG_UPDATE_PROGRESS = 2;
    /**
     * Becomes true only when the program's screenDirect is "0"; it picks the portrait or landscape
     * loading placeholder.
     */
    protected boolean portrait = false; //横竖屏

    /**
     * The last position the user dragged to, in the seek bar's units (the player's duration
     * units); it is applied when the drag ends.
     */
    private int seekProgress = 0;
    protected int sourceType;

    @BindView(R.id.attention_btn)
    TextView atttentionBtn;
    protected String anchorId;
    int[] slideAnimations = new int[]{R.anim.slide_bottom_in, 0, 0, R.anim.slide_bottom_out};

    /**
     * Builds an auto-playing animation controller, which onViewCreated attaches to loadingGif.
     */
    private DraweeController loadingGifController = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse("res://com.galdeza.shockwave/2130837653")).setAutoPlayAnimations(true).build();
    /**
     * Mirrors the last follow state passed to setAttentionState.
     */
    private boolean isAttention = false;
    /**
     * Set by subclasses; showLoading makes it visible and hideLoading hides it.
     */
    protected View hideableView;
    protected View anchorView;
    protected RelativeLayout rootLayout;
    protected View secondaryView;

    @BindView(R.id.portrait_layout_content)
    FrameLayout layout_content;

    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;

    @BindView(R.id.option_layout)
    LinearLayout optionLayout;

    private Handler handler;
    /**
     * Holds the most recent toast so onPause can cancel it.
     */
    protected Toast lastToast;
    private Dialog progressDialog;
    private Dialog messageDialog;
    private ReportPopup reportPopup;
    protected String clientId;
    protected RelativeLayout spareLayout;
    protected Program program;
    protected String pageUrl;
    private CommentUtil commentUtil;

    @BindView(R.id.anchorShare)
    View anchorShare;
    @BindView(R.id.streamer_end)
    View endView;
    @BindView(R.id.end_view)
    TextView endLook;
    @BindView(R.id.end_like)
    TextView endLike;
    @BindView(R.id.end_award)
    TextView endAward;
    @BindView(R.id.end_tag)
    TextView endTag;
    private ThumbsUpHelper thumbsUpHelper;
    /**
     * True from when showCommentList adds the comment panel until onPanelStateChanged removes it.
     */
    private boolean commentListShown;
    private CommentInputHelper commentInputHelper;

    ShortVideoCommentListFragment commentListFragment;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This client id is sent with follow requests; toggleAttention sends nothing while it is
        // empty.
        clientId = AppPreferences.getInstance(getActivity()).getString("clientid");
        // The placeholder depends on portrait, so loadProgramInfo must already have run for the
        // right orientation to show.
        loadingImage.getHierarchy().setPlaceholderImage(portrait ? R.drawable.anchor_loading_bg_p : R.drawable.anchor_loading_bg_h);
        // A null URL is turned into an empty string, so Uri.parse is never given null.
        loadingImage.setImageURI(Uri.parse((imgUrl == null ? "" : imgUrl)));
        if (loadingGif != null) {
            loadingGif.setController(loadingGifController);
        }
        // The overlay stays up in its non-error state until onPrepared calls hideLoading.
        showLoading(false, getString(R.string.anchor_loading_video));
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        if (headImg != null) {
            headImg.setImageURI(Uri.parse((smallImgUrl == null ? "" : smallImgUrl)));
        }
        if (channelName != null) {
            channelName.setText(subTitle);
        }
        if (videoDes != null) {
            videoDes.setText(title);
        }
        // The duration may not be known yet; updateProgress rewrites this label once playback
        // runs.
        if (totalTimeTxt != null && liveVideoView != null) {
            totalTimeTxt.setText(ToastUtil.formatTime(liveVideoView.getDuration() / 1000));
        }

        // The helper is keyed by mediaId, so a mediaId that is still null here leaves thumbs-up
        // unbound to the program.
        thumbsUpHelper = new ThumbsUpHelper(getActivity(), thumbsUpImg, thumbsUpTxt, mediaId);

        // Fills the comment counter first, then the thumbs-up state.
        loadComments();
        thumbsUpHelper.refresh(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (liveVideoView != null) {
            // Playback only resumes when the view was paused; the probe is restarted every
            // time from the full duration.
            if (liveVideoView.isPaused()) {
                liveVideoView.start();
            }
            liveVideoView.restartProbe(liveVideoView.getDuration());
        }
        // Follow state is queried again on every resume, so it reflects a login done on another
        // screen.
        refreshAttentionStatus();
    }

    @Override
    public void onPause() {
        super.onPause();

        //关闭提示信息
        if (lastToast != null) {
            lastToast.cancel();
        }

        // Mirrors onResume: playback is paused and the probe stopped while the fragment is not
        // visible.
        if (liveVideoView != null) {
            liveVideoView.pause();
            liveVideoView.stopProbe();
        }
    }

    @OnClick({R.id.edit_layout, R.id.retry, R.id.report, R.id.report_layout, R.id.btn_end_close, R.id.short_video_back,
            R.id.share_layout, R.id.attention_btn, R.id.play_btn, R.id.comment_layout, R.id.thumbs_up_layout})
    @Optional
    void onClick(View view) {
        // @Optional lets ButterKnife skip ids that a subclass layout does not contain, so each
        // case runs only when that view exists.
        switch (view.getId()) {
            case R.id.short_video_back:
            case R.id.btn_end_close:
                getActivity().finish();
                break;
            case R.id.edit_layout:
                showEditLayout();
                break;
            case R.id.report_layout:
            case R.id.report:
                // Reporting and sharing start only when the network check passes.
                if (ToastUtil2.checkNetwork(getActivity())) {
                    loadReportItems();
                }
                break;
            case R.id.share_layout:
                if (ToastUtil2.checkNetwork(getActivity())) {
                    shareProgram();
                }
                break;
            case R.id.attention_btn:
                toggleAttention();
                break;
            case R.id.retry:
                retryLoad();
                break;
            // setCanPlay(false) records that the user paused, and setCanPlay(true) comes before
            // start; the button icon changes later through onPlayStateChanged.
            case R.id.play_btn:
                if (liveVideoView.isPlaying()) {
                    liveVideoView.pause();
                    liveVideoView.setCanPlay(false);
                } else {
                    liveVideoView.setCanPlay(true);
                    liveVideoView.start();
                }
                break;
            case R.id.comment_layout:
                showCommentList();
                break;
            case R.id.thumbs_up_layout:
                // Once the user has taken part, a tap shows an "already taken part" toast instead
                // of sending a second thumbs-up.
                if (thumbsUpHelper.participated) {
                    ToastUtil2.showToast(getActivity(), "已参与");
                } else {
                    thumbsUpHelper.thumbsUp();
                }
                break;
        }
    }

    /**
     * Shares subTitle as the description, along with imgUrl and the program's type and URL, so
     * program must be set by loadProgramInfo or bindProgram first; a successful share posts
     * EventSendMessage(3, null) on the default EventBus.
     */
    private void shareProgram() {

        String desc = subTitle;
        String programType = program.getType();
        String programImg = imgUrl;
        String programUrl = program.getUrl();

        ShareHelper.showSharePopupFull((Activity) getContext(), R.id.mainLayout, 1, "", desc, "", programType, programImg,
                programUrl, false, new ShareHelper.ShareListener() {
                    @Override
                    public void onShareSuccess() {
                        EventBus.getDefault().post(new EventSendMessage(3, null));
                    }
                });
    }

    /**
     * A uid of 0 is treated as logged out, and an empty anchorId as unknown, so both show the
     * unfollowed label. When the anchor is the user, the button is hidden. Otherwise checkCare is
     * called and its reply updates the label later.
     */
    private void refreshAttentionStatus() {
        int userId = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        if (userId == 0) {
            setAttentionState(false);
        } else {
            if (TextUtils.isEmpty(anchorId)) {
                setAttentionState(false);
            } else {
                if (anchorId.equals(String.valueOf(userId))) {
                    if (atttentionBtn != null) {
                        atttentionBtn.setVisibility(View.GONE);
                    }
                } else {
                    ApiFactory.getUcApi().checkCare("003_003", ApiUrlBuilder.signHostClient(anchorId, userId, clientId),
                            new ErrorHandlingCallback<Interaction<AnchorFocusStatus>>() {
                                @Override
                                public void onSuccess(Interaction<AnchorFocusStatus> anchorFocusStatusResponse) {
                                    // Example: errorCode "0" with care "true" shows "已关注"; care
                                    // "false" or any other error code shows "关 注", and so does a
                                    // network failure.
                                    if (anchorFocusStatusResponse.getErrorCode().equals("0")) {
                                        setAttentionState("true".equals(anchorFocusStatusResponse.getData().getCare()));
                                    } else {
                                        setAttentionState(false);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    setAttentionState(false);
                                }
                            });
                }
            }
        }
    }

    /**
     * Logged-out users are sent to the login screen. Otherwise the request needs the network and
     * non-empty anchorId and clientId. The server's data "add" means the anchor is now followed;
     * any other value is treated as unfollowed.
     */
    private void toggleAttention() {
        int userId = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        if (userId == 0) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
        } else {
            if (ToastUtil2.checkNetwork(getActivity())) {
                if (!TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(clientId)) {
                    ApiFactory.getUcApi().care("003_003", ApiUrlBuilder.signHostClientExit(anchorId, userId, clientId),
                            new Callback<Interaction<String>>() {
                                @Override
                                public void success(Interaction<String> anchorFocusResponse, Response response) {
                                    if (anchorFocusResponse.getErrorCode().equals("0")) {
                                        String focusResponse = anchorFocusResponse.getData();
                                        boolean focus = focusResponse.equals("add");
                                        setAttentionState(focus);
                                        // Only a new follow posts EventSendMessage(2, null); an
                                        // unfollow just shows its dialog.
                                        if (focus) {
                                            showMessageDialog("已关注");
                                            EventBus.getDefault().post(new EventSendMessage(2, null));
                                        } else {
                                            showMessageDialog("已取消关注");
                                        }
                                    } else if (getActivity() != null) {
                                        lastToast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (getActivity() != null) {
                                        if (ToastUtil2.checkNetwork(getActivity())) {
                                            lastToast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Closes any open message dialog and its pending hide message, then shows the new one and
     * schedules MSG_HIDE_TOAST in 2000 ms, so a call made 1.5 s after another keeps the new text
     * up for a full 2 s.
     */
    private void showMessageDialog(String content) {
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }

        handler.removeMessages(MSG_HIDE_TOAST);
        messageDialog = DialogUtils.showAnchorTextDialog(getActivity(), content, true);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TOAST, 2000);
    }

    /**
     * Releases the player and closes every dialog and popup before super runs. It also drops all
     * pending messages and nulls the handler, which ends the one-second progress loop because
     * updateProgress posts only to a non-null handler.
     */
    @Override
    public void onDestroyView() {
        if (liveVideoView != null) {
            liveVideoView.releasePlayer();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (messageDialog != null) {
            messageDialog.dismiss();
        }

        if (reportPopup != null) {
            reportPopup.dismiss();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroyView();
    }

    /**
     * Returns false and opens the login screen when the uid is 0; otherwise it returns true and
     * does nothing else.
     */
    private boolean checkLoggedIn() {
        boolean result = true;
        int userId = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        if (userId == 0) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
            result = false;
        }
        return result;
    }

    /**
     * Stores the state and sets the button label to "已关注" when followed or "关 注" when not.
     */
    public void setAttentionState(boolean isAttention) {
        this.isAttention = isAttention;
        if (atttentionBtn != null) {
            atttentionBtn.setText(isAttention ? "已关注" : "关 注");
        }
    }

    /**
     * error=true shows the retry button and hides the animation; false does the reverse. Both
     * cases hide the end view and set the overlay text.
     */
    protected void showLoading(boolean error, String content) {
        if (hideableView != null) {
            hideableView.setVisibility(View.VISIBLE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (endView != null) {
            endView.setVisibility(View.GONE);
        }
        if (error) {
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
            loadingContent.setText(content);
        }
    }

    /**
     * Hides only hideableView; loadingLayout keeps the visibility showLoading gave it.
     */
    protected void hideLoading() {
        if (hideableView != null) {
            hideableView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every handler message before the base switch runs, including MSG_HIDE_TOAST and
     * MSG_UPDATE_PROGRESS.
     */
    protected abstract void onHandleMessage(Message msg);

    /**
     * The base version only resets the overlay to its loading state; subclasses add the actual
     * reload.
     */
    protected void retryLoad() {
        showLoading(false, getString(R.string.anchor_loading_video));
    }

    /**
     * commentInputHelper is created in loadProgramInfo, so that must have run before the edit area
     * is tapped.
     */
    protected void showEditLayout() {
        if (!checkLoggedIn()) {
            ToastUtil2.showToast(getActivity(), "请先登录");
        } else {
            commentInputHelper.showInput(layout_content);
        }
    }

    /**
     * Builds a ReportPopup on rootLayout with one row per report type, storing each item in its
     * row's tag for reportClickListener. A non-"0" code or an empty or null list shows the failure
     * toast instead.
     */
    private void loadReportItems() {
        ApiFactory.getUcApi().getReportTypes("003_003",
                new Callback<Interaction<List<AnchorReportItem>>>() {
                    @Override
                    public void success(Interaction<List<AnchorReportItem>> reportItemListResponse, Response response) {
                        if (getActivity() != null) {
                            if (reportItemListResponse.getErrorCode().equals("0") && reportItemListResponse.getData() != null
                                    && reportItemListResponse.getData().size() > 0) {
                                View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.anchor_report_alert_dialog, null);
                                reportPopup = new ReportPopup(rootLayout, getActivity(), popupView);

                                LinearLayout alertDialogReportLayout = (LinearLayout) popupView.findViewById(R.id.report_layout);
                                for (int i = 0; i < reportItemListResponse.getData().size(); i++) {
                                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_anchor_report, null);
                                    TextView reportItemTxt = (TextView) itemView.findViewById(R.id.btn_report);
                                    reportItemTxt.setText(reportItemListResponse.getData().get(i).getType());
                                    reportItemTxt.setOnClickListener(reportClickListener);
                                    reportItemTxt.setTag(reportItemListResponse.getData().get(i));
                                    alertDialogReportLayout.addView(itemView);

                                }
                            } else {
                                lastToast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (ToastUtil2.checkNetwork(getActivity())) {
                            lastToast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                        }
                    }
                });
    }

    /**
     * Closes the popup first, then reports the item stored in the tapped row's tag.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reportPopup != null && reportPopup.isShowing()) {
                reportPopup.dismiss();
            }
            switch (v.getId()) {
                case R.id.btn_report:
                    AnchorReportItem reportItem = (AnchorReportItem) v.getTag();
                    reportAnchor(reportItem);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing while anchorId is empty. Otherwise it sends the anchor id, the item's type and
     * the uid, and an error code of "0" shows the success message dialog.
     */
    private void reportAnchor(AnchorReportItem reportItem) {
        if (!TextUtils.isEmpty(anchorId)) {
            int userId = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
            ApiFactory.getUcApi().reportHost("003_003", ApiUrlBuilder.signHostType(anchorId, reportItem.getType(), userId),
                    new Callback<ErrorMessage>() {
                        @Override
                        public void success(ErrorMessage errorMessage, Response response) {
                            if (getActivity() != null) {
                                if (errorMessage.getErrorCode().equals("0")) {
                                    showMessageDialog(getString(R.string.anchor_report_success));
                                } else {
                                    lastToast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (getActivity() != null) {
                                if (ToastUtil2.checkNetwork(getActivity())) {
                                    lastToast = ToastUtil2.showToast(getActivity(), getString(R.string.anchor_request_fail));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Expects a serialized "program" extra on the activity's intent. portrait changes only when
     * screenDirect is non-empty: "0" gives true, while "1" gives false, and a null screenDirect
     * keeps the current value.
     */
    protected void loadProgramInfo() {
        program = (Program) getActivity().getIntent().getSerializableExtra("program");
        smallImgUrl = program.getSmallImg();
        title = program.getTitle();
        mediaId = program.getMediaId();
        pageUrl = program.getPageUrl();
        screenDirect = program.getScreenDirect();
        type = program.getType();
        subTitle = program.getSubTitle();
        ugcMediaId = program.getUgcMediaId();
        imgUrl = program.getImg();

        if (!TextUtils.isEmpty(screenDirect)) {
            portrait = screenDirect.equals("0");
        }

        commentInputHelper = new CommentInputHelper(getActivity(), mediaId);
        commentInputHelper.setListener(this);
    }

    /**
     * anchorId comes from the ugcMediaId field set by loadProgramInfo, not from the argument.
     * Listeners are registered after startProgram, and setupDataSource then begins playback with
     * the argument's media id.
     */
    protected void bindProgram(Program program) {
        this.program = program;
        if (!TextUtils.isEmpty(ugcMediaId)) {
            anchorId = ugcMediaId;
            refreshAttentionStatus();
        }
        if (liveVideoView != null) {
            liveVideoView.startProgram(program, null);
            liveVideoView.setErrorListener(this);
            liveVideoView.setPrepareListener(this);
            liveVideoView.setBufferingUpdateListener(this);
            liveVideoView.setCompletionListener(this);
            liveVideoView.setOnPlayStateListener(this);
            liveVideoView.setInfoListener(this);
            setupDataSource(program.getMediaId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onViewCreated and any API callback can post to it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                onHandleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE_TOAST:
                        if (messageDialog != null) {
                            messageDialog.dismiss();
                        }
                        break;
                    case MSG_UPDATE_PROGRESS:
                        updateProgress(0);
                        break;
                    default:
                        break;
                }
            }
        };
        commentUtil = new CommentUtil();
    }

    /**
     * Wraps the id in a data source with fixed type and rate strings, then enables and starts
     * playback. For "ugcProgram" and "shortVideo" types it also starts the one-second progress
     * loop.
     */
    private void setupDataSource(final String dataSourceId) {
        liveVideoView.setVideoDataSource(new IDataSource() {
            @Override
            public String getDataSourceId() {
                return dataSourceId;
            }

            @Override
            public String getDataSourceType() {
                return "vod";
            }

            @Override
            public String getDataSourceRate() {
                return "2";
            }
        });
        liveVideoView.disableFocus();
        liveVideoView.setCanPlay(true);
        liveVideoView.start();
        if (program != null) {
            if ("ugcProgram".equals(program.getType()) || "shortVideo".equals(program.getType())) {
                updateProgress(0);
            }
        }
    }

    /**
     * A positive argument is used as the position, for example right after a seek; 0 reads the
     * player. With curr 65000 and total 180000, the labels get formatTime(65) and formatTime(180).
     * Removing the pending message before posting keeps a single loop. It returns -1 when there is
     * no video view.
     */
    public int updateProgress(int progress) {
        if (liveVideoView == null) {
            return -1;
        }
        long total = 0;

        int curr;
        if (progress > 0) {
            curr = progress;
        } else {
            curr = (int) liveVideoView.getCurrentPosition();
        }
        total = liveVideoView.getDuration();
        if (seekBar != null) {
            seekBar.setMax((int) total);
            seekBar.setProgress(curr);
        }
        if (totalTimeTxt != null) {
            totalTimeTxt.setText(ToastUtil.formatTime(total / 1000));
        }
        if (curr >= 0) {
            String text = ToastUtil.formatTime(curr / 1000);
            if (progressTxt != null) {
                progressTxt.setText(text);
            }
        }
        Message message = new Message();
        message.what = MSG_UPDATE_PROGRESS;
        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.sendMessageDelayed(message, 1000);
        }
        return curr;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are recorded, so the seek bar's own updates never turn into
        // seeks.
        if (fromUser) {
            seekProgress = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens once, on release, and the stored position drives the labels because the
        // player may not report it yet.
        liveVideoView.seekTo(seekProgress);
        updateProgress(seekProgress);
    }

    /**
     * Below 98 percent the secondary bar shows that share of the duration, and from 98 up it shows
     * the full duration. Example: duration 200000 at 50 percent gives 100000; at 98 it gives
     * 200000.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mediaPlayer, int percent) {
        if (seekBar != null) {
            long duration = liveVideoView.getDuration();
            long newPosition = duration;
            if (percent < 98) {
                newPosition = duration * percent / 100;
            }
            seekBar.setSecondaryProgress((int) newPosition);
        }
    }

    /**
     * Shows the play icon and rewinds to 0 while paused, so the next tap on the play button
     * replays from the start.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (playBtn != null) {
            playBtn.setImageResource(R.drawable.short_video_play);
        }
        iMediaPlayer.pause();
        iMediaPlayer.seekTo(0);
    }

    /**
     * Returning true tells the player the error has been handled.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        showPlayError(iMediaPlayer, i, i1);
        return true;
    }

    /**
     * Shows the error overlay with its retry button, then reports a text key chosen from the first
     * code: -110 and 200 have their own keys, and every other value is reported as unknown.
     */
    private void showPlayError(IMediaPlayer iMediaPlayer, int i, int i1) {
        showLoading(true, "抱歉，节目暂不能播放");
        String errorMsg = null;
        switch (i) {
            case -110:
                errorMsg = "VideoView_error_text_time_out";
                break;
            case 200:
                errorMsg = "VideoView_error_text_invalid_progressive_playback";
                break;
            default:
                errorMsg = "VideoView_error_text_unknown";
                break;
        }
        liveVideoView.reportError(errorMsg);
    }

    /**
     * Returning false leaves every info event unhandled.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        if (playBtn != null) {
            playBtn.setImageResource(playing ? R.drawable.short_video_pause : R.drawable.short_video_play);
        }
    }

    /**
     * Pauses the player at once; only when getPlayState() is false does it start again and hide
     * the loading overlay.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        liveVideoView.pause();
        if (!iMediaPlayer.getPlayState()) {
            liveVideoView.start();
            hideLoading();
        }
    }

    /**
     * Creates a new panel on each call, so isAdded is false and the panel is always added to the
     * back stack.
     */
    private void showCommentList() {
        commentListFragment = ShortVideoCommentListFragment.newInstance(mediaId);
        commentListFragment.setPanelListener(this);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!commentListFragment.isAdded()) {
            transaction.add(R.id.comment_list_framelayout, commentListFragment).addToBackStack((String) null).commit();
            commentListShown = true;
        }
    }

    @Override
    public void onCommentsReset() {
        loadComments();
    }

    /**
     * Removes the panel if this fragment added it. When isLogin is false the comment count is
     * reloaded.
     */
    @Override
    public void onPanelStateChanged(boolean isLogin) {
        if (commentListShown) {
            getChildFragmentManager().beginTransaction().remove(commentListFragment).commit();
            commentListShown = false;
        }
        if (!isLogin) {
            loadComments();
        }
    }

    /**
     * Requests page 1 with 10 comments but uses only the total, shown in commentTxt; responses
     * whose error code is not "0" are ignored.
     */
    protected void loadComments() {

        commentUtil.readAllComment(mediaId, 1, 10, new CommentListCallback() {
            @Override
            public void onResponse(CommentPage response) {
                if ("0".equals(response.getErrorCode())) {
                    if (response.getData() != null && response.getData().getComments() != null && (response.getData().getComments().size() >= 0)) {
                        if (commentTxt != null) {
                            commentTxt.setText(String.valueOf(response.getData().getTotal_columns()));
                        }
                    }
                }
            }
        });
    }

}

/*
 * Runs the broadcaster's side of a live stream. Before going live it collects a room title and an
 * optional share target, then starts the inherited streamer and joins the activity's chat room on
 * a background thread. Chat payloads arrive in onMessage, are parsed from JSON and posted through
 * the inherited handler into handleMessage. That method feeds the danmu, gift, other-message and
 * chat-list views, reacts to stream results, and after every message checks the inherited error
 * strings to show the retry view or end the live. A repeating 30 s timer polls the viewer and coin
 * counts, and ending the live fetches a summary for the end screen.
 */
package com.galdeza.shockwave.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galdeza.lib.analytics.GaldeZaProbe;
import com.galdeza.libs.stream.model.ActivityConfig;
import com.galdeza.libs.stream.model.Filters;
import com.galdeza.libs.util.chat.ChatUtil;
import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.CNChatRoomInfo;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.AnchorLiveResult;
import com.galdeza.shockwave.model.ChatMessage;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.model.XMPPItem;
import com.galdeza.shockwave.model.XMPPMessageItem;
import com.galdeza.shockwave.ui.adapter.recycler.RecordChatAdapter;
import com.galdeza.shockwave.ui.fragment.H5Fragment;
import com.galdeza.shockwave.ui.view.ChatDanmuAnimationView;
import com.galdeza.shockwave.ui.view.ChatGiftMessageLayout;
import com.galdeza.shockwave.ui.view.ChatOtherAnimationView;
import com.galdeza.shockwave.ui.view.PeriscopeLayout;
import com.galdeza.shockwave.ui.widget.player.CNAccelerometerSensor;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.galdeza.shockwave.util.ChatManager;
import com.galdeza.shockwave.util.CountdownTimer;
import com.galdeza.shockwave.util.DialogUtils;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ShareHelper;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import com.galdeza.libs.util.NetUtil;

/**
 * Implements ChatManager.ChatListener so that the chat client, created only after the stream
 * starts, reports status codes to onStatus and raw message bodies to onMessage.
 */
public class RecordLiveActivity extends KSYLiveActivity implements Handler.Callback,
        ChatManager.ChatListener {

    /**
     * Payload type values accepted from chat. A body whose type is not in this list is dropped in
     * onMessage before any routing.
     */
    public static final List<String> MESSAGE_TYPES = Arrays.asList("message", "gift", "roomData",
            "notice");

    /**
     * Returns false for an empty type as well as for any value outside MESSAGE_TYPES. Matching
     * uses equals, so "notice" passes while "Notice" does not.
     */
    private static boolean isMessageType(String type) {
        return !FormatUtil.isEmpty(type) && MESSAGE_TYPES.indexOf(type) != -1;
    }

    /**
     * 成员id，uuid 格式：userid_packageKey，hostId 格式：82_userid
     */
    private String uuid;
    private String hostId;
    /**
     * Read from the launching intent in onCreate and handed to the streamer through
     * activityConfig.
     */
    private String channelId;

    /**
     * Also names the chat room joined after the stream starts and the room polled for member
     * counts. With the "82_" prefix it forms the id used in share links and in the live summary
     * request.
     */
    private String activityId;
    private String coverImgUrl;
    @BindView(R.id.viewers) protected TextView anchorPersonCount;
    @BindView(R.id.chinaCoinCount) protected TextView anchorChinaCoinCount;

    private UserProfile userProfile;
    private static final Gson gson = new Gson();

    /**
     * Set only when the broadcaster confirms ending through the exit dialog.
     */
    private boolean userEnded;
    /**
     * Created on the background thread once the stream reports success (what 0). It stays null
     * before that, which is why onDestroy checks it before leaving the room.
     */
    private ChatManager chatClient;
    @BindView(R.id.room_name) protected EditText room_name;
    @BindView(R.id.layout_record_control) protected RelativeLayout layout_record_control;
    @BindView(R.id.retry_layout) protected RelativeLayout layoutRetry;
    @BindView(R.id.auto_reconnect_msg) protected TextView autoReconnectMsg;
    private Toast toast;
    /**
     * Filled by checkRoomTitle and exposed to the streamer as the activity name through
     * activityConfig.
     */
    private String roomTitle;

    @BindView(R.id.record_submit) protected View streamer_info;
    @BindView(R.id.record_btns) protected View record_btns;
    @BindView(R.id.streamer_live) protected View streamer_live;
    @BindView(R.id.streamer_end) protected View streamer_end;
    /**
     * Built lazily by getExitDialog and reused afterwards. onPause dismisses it.
     */
    private Dialog exitDialog;
    /**
     * Shown by startLive. It is dismissed on start success, on either network error, on any
     * inherited error string, and in onPause.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.end_view) protected TextView end_view;
    @BindView(R.id.end_like) protected TextView end_like;
    @BindView(R.id.end_award) protected TextView end_award;

    private CNAccelerometerSensor orientationSensor;
    /**
     * Bound to a dedicated HandlerThread created in onCreate. The chat connection is made here
     * rather than on handler's thread, and the looper is quit in onDestroy.
     */
    private Handler backgroundHandler;
    @BindView(R.id.other_message) protected ChatOtherAnimationView other_message;
    @BindView(R.id.danmu_message) protected ChatDanmuAnimationView danmu_message;
    @BindView(R.id.gift_message) protected ChatGiftMessageLayout gift_message;
    @BindView(R.id.btn_flash) protected View btn_flash;
    @BindView(R.id.btn_beautiful) protected ImageButton btn_beautiful;
    /**
     * Passed unchanged to initStreamer in onCreate.
     */
    private final int streamMode = 2;

    /**
     * Set only by BEAUTY_MODE_UNLOCK. Until then, orientation readings are ignored and startLive
     * refuses to start.
     */
    private boolean beautyReady = false;
    private boolean beautyEnabled = false;
    private boolean flashEnabled = false;

    private boolean landscape = false;
    /**
     * Starts true and is cleared in onResume. startLive calls startStream only while this is
     * false.
     */
    private boolean paused = true;
    /**
     * Blocks a second start while one is in flight. It is set in startLive, and cleared on start
     * success, on either network error code, or right after startStream when the activity is not
     * paused.
     */
    private boolean submitting = false;
    private boolean liveStarted = false;
    /**
     * True between sending a share and the delayed SHARE_VIDEO_LINK message, so only the first
     * share callback leads to startLive.
     */
    private boolean waitingShareResult = false;
    private long liveStartTime = 0;

    private CountdownTimer countdownTimer;
    private boolean restartPending = false;
    private boolean switchPending = false;

    @BindView(R.id.msg_hint) protected TextView msg_hint;

    private static final String TAG = RecordLiveActivity.class.getSimpleName();

    /**
     * The four share checkboxes, which onCheckChange makes behave like a radio group.
     */
    @BindViews({
            R.id.btn_weixin,
            R.id.btn_circle,
            R.id.btn_sina,
            R.id.btn_qq
    }) protected List<View> shareBtns;

    /**
     * 画面方向变化回调
     */
    private CNAccelerometerSensor.OrientationListener orientationListener =
            new CNAccelerometerSensor.OrientationListener() {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Readings that arrive before BEAUTY_MODE_UNLOCK are dropped.
                    if (!beautyReady) {
                        return;
                    }
                    // Every reading cancels any pending switch. The layout therefore flips only
                    // when a changed orientation is held for the full 1000 ms, and a reading that
                    // matches the current layout within that window cancels the switch.
                    handler.removeMessages(SCREEN_ORIENTATION_CHANGED);

                    final Message message = new Message();
                    message.what = SCREEN_ORIENTATION_CHANGED;

                    // A reading of 0 in portrait posts arg1 0, which handleMessage turns into a
                    // relaunch with landscape true. A reading of 1 in landscape posts arg1 1,
                    // which relaunches in portrait. Other readings, or readings that match the
                    // current layout, post nothing.
                    switch (orientation) {
                        case 0:
                            if (!landscape) {
                                message.arg1 = 0;
                                handler.sendMessageDelayed(message, 1000);
                            }
                            break;

                        case 1:
                            if (landscape) {
                                message.arg1 = 1;
                                handler.sendMessageDelayed(message, 1000);
                            }
                            break;

                        default:
                            break;
                    }
                }
            };

    /**
     * Adds one floating heart to the PeriscopeLayout. It passes 0 when the praise came from this
     * user and 1 otherwise.
     */
    private void updateDivergeView(int sender, boolean likeAdmins) {
        if (mDivergeView != null) {
            mDivergeView.addHeart(likeAdmins ? 0 : 1);
        }
    }

    protected RecordChatAdapter chatAdapter;

    @BindView(R.id.chat_message) protected RecyclerView chat_message;
    @BindView(R.id.divergeView) protected PeriscopeLayout mDivergeView;

    /**
     * String forms of every message added to the chat list. They are consulted only to suppress
     * repeated notices.
     */
    private List<String> sentMessageKeys = new ArrayList<>();
    /**
     * FIFO of chat items waiting to be shown. queueMessage fills it and each FLUSH_MESSAGE tick
     * drains one item.
     */
    private List<XMPPMessageItem> pendingMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is set, so it precedes super.onCreate and
        // the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Opens the analytics event that onDestroy closes with onEventEnd.
        GaldeZaProbe.onEventBegin("statusstream");
        channelId = getExtraString("channelId");
        activityId = getExtraString("activityId");
        coverImgUrl = getExtraString("coverImgUrl");
        // The landscape extra selects the layout. Orientation changes relaunch this activity with
        // the extra flipped rather than rotating in place.
        landscape = getExtraBoolean("landscape", false);
        setContentView(landscape ? R.layout.activity_record_live_landscpe
                : R.layout.activity_record_live);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        orientationSensor = new CNAccelerometerSensor(this);
        orientationSensor.setOrientationListener(orientationListener);

        // hostId and uuid are derived from the logged-in profile, so getProfile must return a
        // profile here. For example, uid 123 gives hostId "82_123" and a uuid of "123_" followed
        // by the package key.
        userProfile = UserAccountManager.getInstance(this).getProfile();
        hostId = "82_" + userProfile.getUid();
        uuid = userProfile.getUid() + "_" + AppConstants.packageKey;

        // The streamer is initialised before the chat thread and the message pumps start.
        initStreamer(streamMode, landscape);
        HandlerThread chatThread = new HandlerThread("ChatBackgroundThread");
        chatThread.start();
        backgroundHandler = new Handler(chatThread.getLooper());

        // Starts two self-rescheduling pumps: FLUSH_OTHER_MESSAGE every 1000 ms and FLUSH_MESSAGE
        // every 500 ms. Each case re-posts itself inside handleMessage.
        handler.sendEmptyMessage(FLUSH_OTHER_MESSAGE);
        handler.sendEmptyMessage(FLUSH_MESSAGE);

        chatAdapter = new RecordChatAdapter(RecordLiveActivity.this);
        chat_message.setLayoutManager(new LinearLayoutManager(this));
        chat_message.setAdapter(chatAdapter);
        chat_message.setHasFixedSize(true);
        anchorChinaCoinCount.setText(userProfile.getChina_coin());

        // Both drawables are cast to BitmapDrawable, so each must be a bitmap resource. onDestroy
        // clears the list.
        heartBitmaps = new ArrayList<>();
        Resources res = getResources();
        heartBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(res,
                R.drawable.heart_others, null)).getBitmap());
        heartBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(res,
                R.drawable.heart_me,
                null)).getBitmap());
        // After 500 ms, REQUEST_FOCUS pre-selects a share target and raises the keyboard for the
        // title field.
        handler.sendEmptyMessageDelayed(REQUEST_FOCUS, 500); // wait 500ms

        // A total time of Integer.MAX_VALUE with a 30000 ms interval makes this a repeating poll
        // rather than a countdown.
        countdownTimer = new CountdownTimer();
        // Integer.MAX_VALUE total time with a 30000 ms interval makes this a repeating poll; each
        // interval refreshes the viewer count and the China coin count.
        countdownTimer.setDuration(Integer.MAX_VALUE);
        countdownTimer.setInterval(30000L);
        // On each tick, the member count comes from chat and the coin count from the server. Each
        // view changes only when its own request succeeds.
        countdownTimer.setListener(new CountdownTimer.CountdownListener() {
            @Override
            public void onInterval(final long millisUntilFinished) {
                // Refresh member count by polling.
                refreshMemberCount();
                // Refresh china coin count.
                checkPermissionsAndStart();
            }

            @Override
            public void onFinish() {
            }
        });
        // onPause pauses the timer, onResume resumes it, and onDestroy cancels it.
        countdownTimer.start();
    }

    /**
     * Records the chosen platform name in sharePlatform. When the clicked box ends up unchecked it
     * records null instead, because the local platform is never assigned.
     */
    @OnCheckedChanged({
            R.id.btn_weixin,
            R.id.btn_circle,
            R.id.btn_sina,
            R.id.btn_qq
    }) protected void onCheckChange(CompoundButton buttonView, boolean isChecked) {
        String platform = null;
        if (isChecked) {
            // Uncheck other sharing platform buttons.
            ButterKnife.apply(shareBtns, new ButterKnife.Setter<View, Integer>() {
                @Override
                public void set(View view, Integer value, int index) {
                    // value is the clicked button's id. Every other checked box is unchecked,
                    // which re-enters this method with isChecked false and sets sharePlatform to
                    // null. The clicked box's own case below then sets it again.
                    if (value.intValue() != view.getId() && ((CheckBox) view).isChecked()) {
                        ((CheckBox) view).setChecked(false);
                    }
                }
            }, buttonView.getId());
        }

        // A popup is shown both when a box is checked and when it is unchecked.
        switch (buttonView.getId()) {
            case R.id.btn_weixin:
                sharePlatform = buttonView.isChecked() ? Wechat.NAME : platform;
                showShareToast("微信", buttonView);
                break;
            case R.id.btn_circle:
                sharePlatform = buttonView.isChecked() ? WechatMoments.NAME : platform;
                showShareToast("朋友圈", buttonView);
                break;
            case R.id.btn_sina:
                sharePlatform = buttonView.isChecked() ? SinaWeibo.NAME : platform;
                showShareToast("新浪微博", buttonView);
                break;
            case R.id.btn_qq:
                sharePlatform = buttonView.isChecked() ? QZone.NAME : platform;
                showShareToast("QQ空间", buttonView);
                break;
            default:
                break;
        }
    }

    private PopupWindow sharePopup;
    private String sharePlatform;

    private void showShareToast(String btnName, CompoundButton buttonView) {
        // Show popup indicator near the clicked button.
        String message = btnName + (buttonView.isChecked() ? "分享开启" : "分享关闭");
        View contentView = LayoutInflater.from(RecordLiveActivity.this).inflate(
                R.layout.layout_record_share_toast, null, false);
        TextView text = (TextView) contentView.findViewById(R.id.text);
        text.setText(message);

        // The popup is centred roughly over the button. For example, text 100 px wide with 5 dp
        // equal to 10 px gives x = -50 + 10 = -40 px, while y = -70 dp lifts it above the anchor's
        // bottom edge.
        int width = (int) text.getPaint().measureText(message);
        int itemHeight = DensityUtil.dpToPx(this, 70f);
        int offset = DensityUtil.dpToPx(this, 5f);
        // Any previous popup is dismissed first, so rapid toggling leaves only one popup on
        // screen.
        dismissSharePopup();

        sharePopup = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(this, 64f));

        // Exceptions thrown while showing are swallowed, and in that case no popup appears.
        try {
            sharePopup.showAsDropDown(buttonView, -width / 2 + offset, -itemHeight);
        } catch (Exception ex) {
        }

        // Restarts the 2000 ms auto-dismiss, so each new popup gets its full display time.
        handler.removeMessages(SHOW_TASK_TOAST);
        handler.sendEmptyMessageDelayed(SHOW_TASK_TOAST, 2000);
    }

    /**
     * Passed to startStream. Its getters read the fields at call time, so the roomTitle set by
     * checkRoomTitle just before starting is what the streamer receives. Status is always 0, and
     * the horizontal-screen flag is 1 only for the landscape layout.
     */
    private ActivityConfig activityConfig = new ActivityConfig() {
        @Override
        public String getActivityID() {
            return activityId;
        }

        @Override
        public String getActivityName() {
            return roomTitle;
        }

        @Override
        public int getActivityStatus() {
            return 0;
        }

        @Override
        public int getIsHorizontalScreen() {
            return landscape ? 1 : 0;
        }

        @Override
        public String getChannelID() {
            return channelId;
        }

        @Override
        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        @Override
        public String getActivityCategory() {
            return null;
        }

        @Override
        public String getExtensions() {
            return null;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getCallbackAcitvityStatushttpPostUrl() {
            return null;
        }
    };

    /**
     * Clears everything shown over the activity. Setting paused makes a later startLive skip
     * startStream until onResume runs.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (orientationSensor != null) {
            orientationSensor.stop();
        }
        paused = true;

        if (toast != null) {
            toast.cancel();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        dismissSharePopup();

        if (countdownTimer != null) {
            countdownTimer.pause();
        }

    }

    /**
     * Restarts the orientation sensor only if start_record has not already released it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (orientationSensor != null) {
            orientationSensor.start();
        }
        paused = false;

        if (countdownTimer != null) {
            countdownTimer.resume();
        }
    }

    /**
     * Leaves the chat room if one was joined, stops the timer and popup, and ends the chat thread.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (chatClient != null) {
            chatClient.leaveChatRoom();
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        dismissSharePopup();
        // Quitting the looper ends the chat HandlerThread, and the field is then nulled.
        backgroundHandler.getLooper().quit();
        backgroundHandler.removeCallbacks(null);
        backgroundHandler = null;

        if (heartBitmaps != null) {
            heartBitmaps.clear();
            heartBitmaps = null;
        }
        GaldeZaProbe.onEventEnd("statusstream");
    }

    /**
     * Exceptions from dismiss are swallowed so that teardown paths continue.
     */
    private void dismissSharePopup() {
        if (sharePopup != null) {
            try {
                sharePopup.dismiss();
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Message ids handled in handleMessage. The 0x2xxx ids drive UI flows and the 0x1xxx ids carry
     * chat data or pump timers. BEAUTY_MODE_UNLOCK, CONNECTION_ERROR, LINK_UPLOAD_ERROR and what 0
     * are never posted by this class.
     */
    private static final int SCREEN_ORIENTATION_CHANGED = 0x2004;
    private static final int REQUEST_FOCUS = 0x2001;
    private static final int SHOW_TASK_TOAST = 0x2002;
    private static final int SHARE_VIDEO_LINK = 0x2003;

    private static final int FLUSH_OTHER_MESSAGE = 0x1001;
    private static final int MESSAGE = 0x1002;
    private static final int OTHER_MESSAGE = 0x1003;
    private static final int DANMU_MESSAGE = 0x1004;
    private static final int GIFT_MESSAGE = 0x1005;
    private static final int ROOM_DATA_MESSAGE = 0x1006;
    private static final int PRAISE_MESSAGE = 0x1007;
    private static final int FLUSH_MESSAGE = 0x1009;
    private static final int BEAUTY_MODE_UNLOCK = 1000;
    private static final int CONNECTION_ERROR = -40002;
    private static final int LINK_UPLOAD_ERROR = -40005;

    private ArrayList<Bitmap> heartBitmaps;

    /**
     * Scratch state for the title length limit. temp is captured before each edit, and the
     * selection positions after it.
     */
    private CharSequence temp;
    private int selectionStart;
    private int selectionEnd;

    /**
     * For every message, the superclass handles it first, then one case below runs. After that,
     * three inherited status strings are checked whatever the what value, so an error set by the
     * superclass is acted on at the next message of any kind.
     */
    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only messages that carry an XMPPMessageItem yield an item here. Each case that needs the
        // item checks for null.
        final XMPPMessageItem xmppItem =
                msg.obj != null && msg.obj instanceof XMPPMessageItem ? (XMPPMessageItem) msg.obj
                        : null;
        switch (msg.what) {

            // Unlocks orientation handling and starting the live, and turns the beauty filter on
            // together with its button icon.
            case BEAUTY_MODE_UNLOCK:
                beautyReady = true;
                beautyEnabled = true;
                setFilter(Filters.CN_FILTER_BEAUTY_DENOISE);
                btn_beautiful.setImageResource(R.drawable.icon_record_meiyan_on);
                break;

            // Both network failures dismiss the progress dialog and clear submitting, so the
            // broadcaster can press start again.
            case CONNECTION_ERROR:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil2.showToast(this, "开始直播时网络连接失败");
                submitting = false;
                break;

            case LINK_UPLOAD_ERROR:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil2.showToast(this, "创建直播活动时网络连接失败");
                submitting = false;
                break;

            case MESSAGE:
                queueMessage(xmppItem);
                break;

            case OTHER_MESSAGE:
                if (xmppItem != null) {
                    ChatMessage chatMessage = null;
                    // Only action "2" becomes a ChatMessage here, and onMessage routes only action
                    // "2" notices to OTHER_MESSAGE.
                    switch (xmppItem.getAction()) {
                        case "2":
                            chatMessage = new ChatMessage(
                                    xmppItem.getFrom(),
                                    xmppItem.getMbody(),
                                    xmppItem.isSelf());
                            break;
                    }

                    if (chatMessage != null) {
                        other_message.addMessage(chatMessage);
                    }
                }
                break;

            case DANMU_MESSAGE:
                if (xmppItem != null) {
                    // The sender's uid is appended to the mapped base string to form the avatar
                    // link. The danmu is also queued for the chat list.
                    String linkUrl = com.galdeza.libs.util.ServerSetting.map("http://api.streamhost.example/TVPLive/readHDUserAvatarByNick.action?plat=x&dev=a&uid=")
                            + xmppItem.getFromUid();

                    ChatMessage danmuMsg = new ChatMessage(linkUrl,
                            xmppItem.getFrom(),
                            xmppItem.getMbody(),
                            xmppItem.isSelf());

                    danmu_message.addMessage(danmuMsg);
                    queueMessage(xmppItem);
                }
                break;

            case GIFT_MESSAGE:
                if (xmppItem != null) {
                    String userAvatar = com.galdeza.libs.util.ServerSetting.map("http://api.streamhost.example/TVPLive/readHDUserAvatarByNick.action?plat=x&dev=a&uid=")
                            + xmppItem.getFromUid();
                    // The gift id is filled into the mapped format string to form the gift image
                    // link. Gifts are also queued for the chat list.
                    String url = String.format(com.galdeza.libs.util.ServerSetting.map("http://img.streamhost.example:8080/hd/gift/%s.png"),
                            xmppItem.getGift_id());

                    final ChatMessage msg2 = new ChatMessage(userAvatar,
                            xmppItem.getFrom(),
                            xmppItem.getMbody(),
                            url,
                            xmppItem.isSelf());

                    gift_message.addMessage(msg2);
                    queueMessage(xmppItem);
                }
                break;

            // Advances the three animation views once per second, skipping any that are null, then
            // re-posts itself.
            case FLUSH_OTHER_MESSAGE:
                if (other_message != null) {
                    other_message.refresh();
                }

                if (gift_message != null) {
                    gift_message.refresh();
                }

                if (danmu_message != null) {
                    danmu_message.showNextMessage();
                }
                handler.sendEmptyMessageDelayed(FLUSH_OTHER_MESSAGE, 1000);
                break;

            // Room data updates the coin and viewer counts directly and never reaches the chat
            // list.
            case ROOM_DATA_MESSAGE:
                if (xmppItem != null) {
                    anchorChinaCoinCount.setText(xmppItem.getChinaCoin());
                    anchorPersonCount.setText(xmppItem.getAudience() + "人");
                }
                break;

            // Adds a heart and queues the praise for the chat list.
            case PRAISE_MESSAGE:
                if (xmppItem != null) {
                    updateDivergeView(1, xmppItem.isSelf());
                    queueMessage(xmppItem);
                }
                break;

            case FLUSH_MESSAGE:
                flushPendingMessage();
                handler.sendEmptyMessageDelayed(FLUSH_MESSAGE, 500);
                break;

            // Checking the box fires onCheckChange, which also sets sharePlatform and shows the
            // share popup.
            case REQUEST_FOCUS: // request focus for second section
                sharePlatform = WechatMoments.NAME;
                ((CompoundButton) findViewById(R.id.btn_circle)).setChecked(true);

                // Popup keyboard automatically.
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(room_name, 0);
                break;

            case SHOW_TASK_TOAST:
                dismissSharePopup();
                break;

            case SHARE_VIDEO_LINK:
                // Start the live stream once the share result has arrived.
                if (waitingShareResult) {
                    // Clearing the flag turns any later SHARE_VIDEO_LINK into a no-op.
                    waitingShareResult = false;
                    startLive();
                }
                break;

            // Relaunches this activity with the new landscape extra: arg1 0 gives true and arg1 1
            // gives false. Both overridePendingTransition calls and FLAG_ACTIVITY_NO_ANIMATION
            // suppress the transition animations.
            case SCREEN_ORIENTATION_CHANGED:
                Intent intent = getIntent();
                intent.removeExtra("landscape");
                intent.putExtra("landscape", msg.arg1 == 0);
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);
                break;

            case 0: // onStartSucceed
                // Hides the setup and retry views and shows the live controls. Chat is joined only
                // at this point, after the stream has started.
                liveStarted = true;
                liveStartTime = System.currentTimeMillis();
                streamer_info.setVisibility(View.GONE);
                layoutRetry.setVisibility(View.GONE);
                streamer_live.setVisibility(View.VISIBLE);
                dismissSharePopup();

                backgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        chatClient = new ChatManager(RecordLiveActivity.this,
                                RecordLiveActivity.this);
                        chatClient.connectChat(userProfile.getNickname(), activityId);
                    }
                });
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                submitting = false;
                break;

            default:
                break;
        }

        // A stream error keeps the activity open and shows the retry view.
        if (!TextUtils.isEmpty(streamErrorMsg)) {
            // show stream error when on start and restart stream
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            showReconnectState();
        }

        // A device error ends the live while recording, and otherwise closes the activity.
        if (!TextUtils.isEmpty(deviceErrorMsg)) {
            // dialog to finish
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (isRecording()) {
                endLive(deviceErrorMsg);
            } else {
                finish();
            }
        }

        // A status message always ends the live. msg_hint is set visible after endLive, which
        // overrides the choice made in showEndScreen.
        if (!TextUtils.isEmpty(statusMsg)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            endLive(statusMsg);
            msg_hint.setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Called only when streamErrorMsg is non-empty, so equals cannot see null. With auto restart
     * on, the message shows failure text for the matching error string, retry text while
     * getAutoRestartCount() is above 0, and is hidden otherwise. The retry layout is shown in
     * every case.
     */
    private void showReconnectState() {
        // while open auto restart mode.
        if (isAutoRestartEnabled()) {
            autoReconnectMsg.setVisibility(View.VISIBLE);
            if (streamErrorMsg.equals("自动重连失败")) {
                autoReconnectMsg.setText("Oops 自动重连失败");
            } else if (getAutoRestartCount() > 0) {
                autoReconnectMsg.setText("正在尝试自动重连...");
            } else {
                autoReconnectMsg.setVisibility(View.GONE);
            }
        } else {
            autoReconnectMsg.setVisibility(View.GONE);
        }
        // show error in here.
        streamer_info.setVisibility(View.GONE);
        layoutRetry.setVisibility(View.VISIBLE);
        layoutRetry.postInvalidate();
    }

    /**
     * Null items are ignored.
     */
    private void queueMessage(XMPPMessageItem item) {
        if (item != null) {
            pendingMessages.add(item);
        }
    }

    /**
     * Shows at most one queued item per call and scrolls to it. Notices are dropped when an
     * identical string form was already shown, but other types always appear. For example, the
     * same notice arriving twice shows once, while two identical chat lines both show.
     */
    private void flushPendingMessage() {
        if (pendingMessages.size() > 0) {
            XMPPMessageItem item = pendingMessages.get(0);
            ChatMessage message =
                    new ChatMessage(item.getFrom(), item.getMbody(), item.isSelf(),
                            item.getType(), item.getAction());
            String messageStr = message.toString();
            String messageType = item.getType();
            pendingMessages.remove(item);

            if (!"notice".equals(messageType) || sentMessageKeys.indexOf(messageStr) == -1) {
                chatAdapter.addItem(message);
                chat_message.scrollToPosition(chatAdapter.getItemCount() - 1);
                sentMessageKeys.add(messageStr);
            }
        }
    }

    @OnClick({
            R.id.btn_beautiful,
            R.id.btn_flip,
            R.id.btn_flash,
            R.id.btn_end_close,
            R.id.btn_share,
            R.id.btn_close,
            R.id.start_record,
            R.id.chinaCoinInfoLayout,
            R.id.button_retry
    }) protected void onClick(View view) {
        // Every button does nothing when allowAction() returns false.
        if (!allowAction()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_beautiful: // beauty
                beautyEnabled = !beautyEnabled;
                setFilter(beautyEnabled ? Filters.CN_FILTER_BEAUTY_DENOISE
                        : Filters.CN_FILTER_BEAUTY_DISABLE);
                ((ImageButton) view).setImageResource(beautyEnabled
                        ? R.drawable.icon_record_meiyan_on
                        : R.drawable.icon_record_meiyan_off);
                break;

            case R.id.btn_flip: // switch camera
                // Flash visibility is chosen from the camera in use before the switch. Leaving the
                // front camera shows the flash button, and switching to it hides the button. The
                // torch is turned off either way.
                btn_flash.setVisibility(isFrontCamera() ? View.VISIBLE : View.GONE);
                flashEnabled = false;
                setTorch(false);
                switchCamera();
                break;

            case R.id.btn_flash:
                flashEnabled = !flashEnabled;
                setTorch(flashEnabled);
                break;

            case R.id.btn_close:
                // fall through
            case R.id.btn_end_close:
                onBackPressed();
                break;

            case R.id.chinaCoinInfoLayout:
                // The ranking page opens in webLayout only when a network is available, and
                // nothing happens otherwise.
                if (NetUtil.checkNetwork(this)) {
                    replaceFragmentAnimated(
                            R.id.webLayout,
                            H5Fragment.newInstance("粉丝贡献榜",
                                    String.format(
                                            "http://uc.streamhost.example/getHostGiftRanking.action?spId=%s&%s",
                                            "003_003",
                                            String.format("uuid=%s&hostId=%s&plat=a",
                                                    AppConstants.packageKey, hostId)),
                                    false, ""),
                            0, 0, 0, 0);
                }
                break;

            // The shared link uses the "82_" prefixed activity id, the same form showEndScreen
            // sends for the summary.
            case R.id.btn_share:
                // 调用分享工具包
                ShareHelper.showSharePopupFull(this, R.id.record_live_main, 1, "",
                        userProfile.getNickname(), "", "ugcLive", userProfile.getAvatar(),
                        String.format("http://share.streamhost.example/ugclive/%s.html",
                                "82_" + activityId), false, null);
                break;

            // Starting is one-way for orientation. The sensor is stopped and dropped, so neither
            // the listener nor onResume can flip the layout afterwards.
            case R.id.start_record:
                // tell orientation sensor to release itself.
                if (orientationSensor != null) {
                    orientationSensor.stop();
                    orientationSensor.setOrientationListener(null);
                    orientationSensor = null;
                }
                // With a platform chosen, the live starts only after the share reports back
                // through shareListener. Otherwise it starts immediately.
                if (!FormatUtil.isEmpty(sharePlatform)) {
                    waitingShareResult = true;
                    ShareHelper.setShareListener(shareListener);
                    ShareHelper.shareContent(this, sharePlatform, 1, "",
                            userProfile.getNickname(), "", "ugcLive", userProfile.getAvatar(),
                            String.format("http://share.streamhost.example/ugclive/%s.html",
                                    "82_" + activityId), false);
                } else {
                    startLive();
                }
                break;

            // Restarts the stream with the same activityConfig and hides the retry layout.
            case R.id.button_retry:
                startStream(activityConfig);
                layoutRetry.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @OnTextChanged(value = R.id.room_name, callback = OnTextChanged.Callback.BEFORE_TEXT_CHANGED)
    protected void onBeforeTextChanger(CharSequence s) {
        temp = s;
    }

    @OnTextChanged(value = R.id.room_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void onAfterTextChanger(Editable s) {
        selectionStart = room_name.getSelectionStart();
        selectionEnd = room_name.getSelectionEnd();
        // When temp is longer than 20 characters, the character just before the cursor is removed.
        // For example, a cursor at 21 deletes range 20..21. The edited text is then written back
        // and the cursor repositioned.
        if (temp.length() > 20) {
            toast = ToastUtil2.showToast(this, "标题最多20个字");
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            room_name.setText(s);
            room_name.setSelection(tempSelection);
        }
    }

    /**
     * An empty or blank title falls back to the nickname plus a fixed suffix. The method returns
     * true only when ToastUtil2 finds the title valid and no submission is in flight.
     */
    private boolean checkRoomTitle() {
        roomTitle = room_name.getText().toString();
        if (FormatUtil.isEmpty(roomTitle.trim())) {
            roomTitle = userProfile.getNickname() + "的直播";
        }
        if (!ToastUtil2.checkInputInvalid(RecordLiveActivity.this, "标题", roomTitle.trim())) {
            if (submitting) {
                toast = ToastUtil2.showToast(this, "正在提交信息请稍等.");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Start is gated in order: the beauty filter must be unlocked, no submission may be in flight,
     * and the title must pass checkRoomTitle. Only then is the keyboard hidden and the progress
     * dialog shown.
     */
    private void startLive() {
        if (!beautyReady) {
            toast = ToastUtil2.showToast(this, "正在初始化请稍等·.");
            return;
        }
        if (submitting) {
            toast = ToastUtil2.showToast(this, "正在提交信息请稍等.");
            return;
        }
        if (!checkRoomTitle()) {
            return;
        }
        // hide soft-input panel if needed.
        InputMethodManager inputMgr =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(room_name.getWindowToken(), 0);

        progressDialog = ProgressDialog.show(RecordLiveActivity.this,
                getString(R.string.app_tip), getString(R.string.loading_mediaplayer));
        // If the activity is paused, submitting stays true and the stream is not started here.
        submitting = true;


        if (!paused) {
            startStream(activityConfig);
            submitting = false;
        }
    }

    /**
     * Stops the stream before the end screen is built.
     */
    private void endLive(String msg) {
        stopStream();
        showEndScreen(msg);
    }

    /**
     * An open H5Fragment or a live that has not started gets the default back behaviour. Once
     * live, back only opens the confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        Fragment webFragment = findFragment(R.id.webLayout);
        if (webFragment != null && webFragment instanceof H5Fragment) {
            super.onBackPressed();
        } else {
            if (!liveStarted) {
                super.onBackPressed();
            } else {
                getExitDialog().show();
            }
        }
    }

    private void showEndScreen(String msg) {
        if (layoutRetry.getVisibility() == View.VISIBLE) {
            layoutRetry.setVisibility(View.GONE);
        }
        // msg_hint is shown only for the exact end string. The exit dialog passes an empty string,
        // so the hint stays hidden in that case.
        if (msg.equals("直播已结束")) {
            msg_hint.setVisibility(View.VISIBLE);
        } else {
            msg_hint.setVisibility(View.GONE);
        }
        liveStarted = false;
        String activityIDNum = "82_" + activityId;
        if (!TextUtils.isEmpty(activityIDNum) && !TextUtils.isEmpty(hostId)) {
            // The summary request is asynchronous. The three stat views are made INVISIBLE below
            // and are revealed only if the reply's error code is "0".
            ApiFactory.getUcApi().getLiveResult("003_003", ApiUrlBuilder.signHostActive(hostId, activityIDNum),
                    new Callback<Interaction<AnchorLiveResult>>() {
                        @Override
                        public void success(Interaction<AnchorLiveResult> anchorLiveResultInteraction, Response response) {
                            if (anchorLiveResultInteraction.getErrorCode().equals("0")) {
                                end_view.setVisibility(View.VISIBLE);
                                end_like.setVisibility(View.VISIBLE);
                                end_award.setVisibility(View.VISIBLE);
                                String viewCount = anchorLiveResultInteraction.getData().getViewCount();
                                if (!TextUtils.isEmpty(viewCount)){
                                    String viewCountMessage = viewCount.concat("人看过");
                                    // The 3-character suffix is excluded from the span. For
                                    // example, viewCount "123" gives a 6-character message and
                                    // colours range 0..3, which covers just the digits.
                                    setColoredText(end_view, viewCountMessage,0, viewCountMessage.length() - 3);
                                }
                                String loveCount = anchorLiveResultInteraction.getData().getLoveCount();
                                if (!TextUtils.isEmpty(loveCount)) {
                                    String loveCountMessage = loveCount.concat("人喜欢");
                                    setColoredText(end_like, loveCountMessage, 0, loveCountMessage.length() - 3);
                                }
                                String cnCoin = anchorLiveResultInteraction.getData().getCnCoin();
                                if (!TextUtils.isEmpty(cnCoin)) {
                                    String chinaCoinMessage = "本次直播收获".concat(cnCoin).concat("中国币");
                                    // The 6-character prefix and the 3-character suffix are
                                    // excluded from the span. For example, cnCoin "50" gives
                                    // length 11 and colours range 6..8.
                                    setColoredText(end_award, chinaCoinMessage, 6, chinaCoinMessage.length() - 3);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }

        record_btns.setVisibility(View.GONE);
        streamer_info.setVisibility(View.GONE);
        streamer_live.setVisibility(View.GONE);
        streamer_end.setVisibility(View.VISIBLE);
        end_view.setVisibility(View.INVISIBLE);
        end_like.setVisibility(View.INVISIBLE);
        end_award.setVisibility(View.INVISIBLE);
        streamer_end.postInvalidate();
        // When a stream error exists, the toast includes lastEventCode, with separate text for
        // -1007.
        if (!TextUtils.isEmpty(streamErrorMsg)) {
            switch (lastEventCode) {
                case -1007:
                    toast = ToastUtil2.showToast(this, "Oops 网络好像没有了（" + lastEventCode + ")");
                    break;

                default:
                    toast = ToastUtil2.showToast(this, "服务器太忙，上传失败了（" + lastEventCode + ")");
                    break;
            }
        }
    }

    /**
     * Colours characters start to end-1 with one fixed colour.
     */
    private void setColoredText(TextView textView,String text, int start, int end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#fbdb44"));
        ssb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * The negative callback ends the live with an empty message, while the positive callback only
     * closes the dialog.
     */
    private Dialog getExitDialog() {
        if (exitDialog == null) {
            exitDialog =
                    DialogUtils.showTwoButtonNewDialog(this, "取消", "确定", "确定要结束此直播吗？",
                            new DialogUtils.ConfirmListener() {
                                @Override
                                public void onPositive() {
                                    exitDialog.dismiss();
                                }

                                @Override
                                public void onNegative() {
                                    userEnded = true;
                                    exitDialog.dismiss();
                                    endLive("");
                                }
                            });
        }

        return exitDialog;
    }

    @Override
    public void onStatus(int statusCode) {
        // Codes 1001 and 1002 show a server-busy toast, and every other code is ignored.
        switch (statusCode) {
            case 1001:
            case 1002:
                toast = ToastUtil2.showToast(this, "服务器忙，请稍后尝试");
                break;

            default:
                break;
        }
    }

    @Override
    public void onMessage(String from, String body, Date time, boolean isSelf) {
        try {
            body = body.trim();
            // Only bodies that start with { and end with } after trimming are parsed, so plain
            // text is ignored.
            if (body.indexOf("{") == 0 && body.lastIndexOf("}") == body.length() - 1) {
                // The body is parsed once to read the type, and again as the full item only for
                // accepted types.
                XMPPItem xmppItem = gson.fromJson(body, XMPPItem.class);
                String messageType = xmppItem.getType();
                if (isMessageType(messageType)) {
                    XMPPMessageItem item = gson.fromJson(body, XMPPMessageItem.class);
                    item.setFrom(from);
                    item.setDate(time);
                    item.setSelf(isSelf);
                    String va = item.getVa();
                    Message message = new Message();
                    message.obj = item;
                    switch (messageType) {
                        case "message":
                            // A chat message whose va is "yes" goes to the danmu view and the chat
                            // list, and any other goes only to the chat list.
                            message.what = "yes".equals(va) ? DANMU_MESSAGE : MESSAGE;
                            break;
                        case "gift":
                            message.what = GIFT_MESSAGE;
                            // The gift body is replaced with a fixed prefix plus the gift name
                            // before display.
                            item.setMbody("送了" + item.getGift_name());
                            break;
                        case "roomData":
                            message.what = ROOM_DATA_MESSAGE;
                            break;
                        case "notice":
                            // Notice action "2" goes to OTHER_MESSAGE and "1" to PRAISE_MESSAGE.
                            // Any other action goes to the chat list.
                            switch (item.getAction()) {
                                case "2":
                                    message.what = OTHER_MESSAGE;
                                    break;
                                case "1":
                                    message.what = PRAISE_MESSAGE;
                                    break;
                                default:
                                    message.what = MESSAGE;
                                    break;
                            }
                            break;
                        default:
                            return;
                    }
                    // Delivery through handler hands the item to handleMessage. Exceptions thrown
                    // above, such as from malformed JSON, are logged and the body is dropped.
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            Log.e("Message", "error ", e);
        }
    }

    /**
     * All three outcomes post SHARE_VIDEO_LINK after 1000 ms, so the live starts whether sharing
     * succeeded, failed or was cancelled. The failure toast appears only when a network is
     * available.
     */
    private ShareHelper.ShareResultListener shareListener = new ShareHelper.ShareResultListener() {
        @Override
        public void onShareError() {
            if (NetUtil.checkNetwork(RecordLiveActivity.this)) {
                ToastUtil2.showToast(R.string.toast_msg_share_fail, RecordLiveActivity.this);
            }
            handler.sendEmptyMessageDelayed(SHARE_VIDEO_LINK, 1000l);
        }

        @Override
        public void onShareCancel() {
            ToastUtil2.showToast(R.string.toast_msg_share_cancel, RecordLiveActivity.this);
            handler.sendEmptyMessageDelayed(SHARE_VIDEO_LINK, 1000l);
        }

        @Override
        public void onShareSuccess() {
            ToastUtil2.showToast(R.string.toast_msg_share_success, RecordLiveActivity.this, "");
            handler.sendEmptyMessageDelayed(SHARE_VIDEO_LINK, 1000l);
        }
    };

    /**
     * 获取成员人数
     */
    private void refreshMemberCount() {
        // Requests room info with 0 and ascending member order. Only the total member count is
        // used, and errors leave the view unchanged.
        ChatUtil.getChatRoomInfo(activityId, 0,
                CNChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC,
                new IChat.CNResultCallback<CNChatRoomInfo>() {
                    @Override
                    public void onSuccess(CNChatRoomInfo cnChatRoomInfo) {
                        anchorPersonCount.setText(cnChatRoomInfo.getTotalMemberCount() + "人");
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
    }

    /**
     * Fetches the host's coin balance and writes it into anchorChinaCoinCount only when the error
     * code is "0", ignoring failures. It is called on every 30 s timer tick.
     */
    public void checkPermissionsAndStart() {
        if (!TextUtils.isEmpty(hostId)) {
            ApiFactory.getUcApi().getUserCnCoin("003_003", ApiUrlBuilder.signHost(hostId),
                    new Callback<Interaction<String>>() {
                        @Override
                        public void success(Interaction<String> stringInteraction, Response response) {
                            if (stringInteraction.getErrorCode().equals("0")) {
                                anchorChinaCoinCount.setText(stringInteraction.getData());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }
    }
}

/*
 * Runs the anchor's live room screen. Video playback comes from the base fragment, and this class
 * joins a chat room and turns incoming chat payloads into animations and a chat list. ChatManager
 * calls onMessage with raw text, which is parsed with Gson and sent to the shared handler as a
 * Message whose what code picks the branch in onHandlerMessage. That branch feeds the danmu, gift,
 * entry and like views and queues items in pendingMessages. Two handler loops started in onCreate
 * repost themselves: one refreshes the animation views every second, the other moves one queued
 * item into the RecyclerView every 500 ms. Outgoing chat arrives over EventBus as
 * EventSendMessage, and horizontal drags slide the foreground panel off and back on screen.
 */
package com.galdeza.shockwave.ui.fragment;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdeza.libs.util.chat.ChatUtil;
import com.galdeza.libs.util.chat.base.IChat;
import com.galdeza.libs.util.chat.model.CNChatRoomInfo;
import com.galdeza.libs.video.video.base.IMediaPlayer;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ChatMessage;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.Interaction;
import com.galdeza.shockwave.model.MLiveDetail;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.model.XMPPItem;
import com.galdeza.shockwave.model.XMPPMessageItem;
import com.galdeza.shockwave.model.eventbus.EventAnchorChatViewMove;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.ui.adapter.recycler.RecordChatAdapter;
import com.galdeza.shockwave.ui.base.BaseActivity;
import com.galdeza.shockwave.ui.view.ChatDanmuAnimationView;
import com.galdeza.shockwave.ui.view.ChatGiftMessageLayout;
import com.galdeza.shockwave.ui.view.ChatOtherAnimationView;
import com.galdeza.shockwave.ui.view.PeriscopeLayout;
import com.galdeza.shockwave.ui.widget.AnchorChatMessageRecyclerView;
import com.galdeza.shockwave.ui.widget.AnchorLiveTouchView;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.CountdownTimer;
import com.galdeza.shockwave.util.ChatManager;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.FormatUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.galdeza.shockwave.util.ApiUrlBuilder;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Also acts as the touch listener for touchView and the chat listener for ChatManager, so gesture
 * and chat callbacks all land on this instance.
 */
public class AnchorLiveFragment extends BaseAnchorVideoFragment implements AnchorLiveTouchView.TouchListener, ChatManager.ChatListener {

    /**
     * One Gson instance serializes outgoing XMPPMessageItem payloads and parses incoming ones.
     */
    private static final Gson gson = new Gson();
    /**
     * Only these type values pass showTip, so onMessage drops payloads of any other type before
     * routing them.
     */
    public static final List<String> messageTypes = Arrays.asList("message", "gift", "roomData", "notice");
    private static final String TAG = AnchorLiveFragment.class.getSimpleName();

    /**
     * True while the foreground panel rests at x = 0 and false while it rests at x = screenSize.
     * The move and release handlers read it to decide which drags are allowed.
     */
    private boolean isPanelOpen = true;
    private boolean chatJoined = false;
    /**
     * Horizontal extent used as the off-screen x position of the panel. It is the smaller display
     * dimension in portrait and the larger one in landscape.
     */
    private int screenSize;
    /**
     * Holds the toString form of every item added to the chat list. loadReportList uses it to skip
     * a notice whose text has already been shown.
     */
    private List<String> sentNotices = new ArrayList<>();


    /**
     * Chat list top padding measured one second after the view is created. The keyboard handler
     * restores it when the keyboard closes and subtracts from it when the keyboard opens.
     */
    private int chatTopPadding;
    private int bottomLayoutHeight;
    /**
     * Repeating 30-second timer created in onViewCreated, paused and resumed with the fragment
     * lifecycle and cancelled in onDestroy.
     */
    private CountdownTimer timer;
    private Callback<ErrorMessage> errorCallback;
    private ArrayList<Bitmap> heartBitmaps;
    private ChatManager chatManager;



    /**
     * True only for a non-empty type found in messageTypes. For example "gift" passes, while null,
     * "" or "system" do not.
     */
    private static boolean showTip(String type) {
        return !FormatUtil.isEmpty(type) && AnchorLiveFragment.messageTypes.indexOf(type) != -1;
    }

    private UserProfile userProfile;


    private View contentView2;
    @BindView(R.id.bottomLayout)
    protected View bottomLayout;
    @BindView(R.id.topLayout)
    protected View topLayout;
    @BindView(R.id.chat_message)
    protected AnchorChatMessageRecyclerView chat_message;
    @BindView(R.id.danmu_message)
    protected ChatDanmuAnimationView danmu_message;
    @BindView(R.id.gift_message)
    protected ChatGiftMessageLayout gift_message;
    @BindView(R.id.other_message)
    protected ChatOtherAnimationView other_message;
    @BindView(R.id.divergeView)
    protected PeriscopeLayout mDivergeView;
    protected RecordChatAdapter adapter;
    protected AppPreferences cacheManager;
    /**
     * Handler on a background HandlerThread created in onCreate; onDestroy quits its looper and
     * clears the field.
     */
    private Handler chatHandler;


    /**
     * Every value is stored as a string argument under its own key. readArguments, called from
     * onCreate, reads them back, so the keys here must match the ones it uses.
     */
    public static AnchorLiveFragment newInstance(String screenDirect, String nick, String type, String mediaId, String activityId, String shareImage, String careNum, String avatar) {

        Bundle args = new Bundle();
        args.putString("screenDirect", screenDirect);
        args.putString("nick", nick);
        args.putString("type", type);
        args.putString("mediaId", mediaId);
        args.putString("shareImage", shareImage);
        args.putString("careNum", careNum);
        args.putString("avatar", avatar);
        args.putString("activityId", activityId);
        AnchorLiveFragment fragment = new AnchorLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot of the profile at creation; onResume compares its uid against the current
        // profile to notice a login.
        userProfile = UserAccountManager.getInstance(getActivity()).getProfile();
        HandlerThread chatHandlerThread = new HandlerThread("ChatBackgroundThread");
        chatHandlerThread.start();
        chatHandler = new Handler(chatHandlerThread.getLooper());
        // Each of these two codes reposts itself when handled, so a single send here keeps both
        // loops running for the whole fragment lifetime.
        handler.sendEmptyMessage(4097);
        handler.sendEmptyMessage(4105);
        cacheManager = AppPreferences.getInstance(getActivity());
        heartBitmaps = new ArrayList<>();

        // Heart images are added in a fixed order: the others' heart at index 0, then the own
        // heart at index 1.
        heartBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart_others, null)).getBitmap());
        heartBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.heart_me, null)).getBitmap());

        // ChatManager reports back through this fragment's onStatus and onMessage callbacks.
        chatManager = new ChatManager(getActivity(), this);
        readArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_anchor_live;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Index 0 of the topLayouts, bottomLayouts and closeLayouts arrays is the portrait layout
        // and index 1 the landscape one.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
        containerLayout = (RelativeLayout) rootView.findViewById(R.id.foregroundLayout);
        placeholderView = LayoutInflater.from(getActivity()).inflate(portrait ? topLayouts[0] : topLayouts[1], containerLayout, false);
        contentView = LayoutInflater.from(getActivity()).inflate(portrait ? bottomLayouts[0] : bottomLayouts[1], containerLayout, false);
        contentView2 = LayoutInflater.from(getActivity())
                .inflate(portrait ? closeLayouts[0] : closeLayouts[1], rootLayout, false);
        overlayView = LayoutInflater.from(getActivity()).inflate(R.layout.anchor_layout_loading, rootLayout, false);

        // The loading overlay and contentView2 go into rootLayout, so they stay fixed when
        // containerLayout is slid horizontally.
        rootLayout.addView(overlayView);
        rootLayout.addView(contentView2);

        RelativeLayout.LayoutParams foregroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        foregroundParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        contentView.setLayoutParams(foregroundParams);

        // The bottom content and the top placeholder both live in containerLayout, pinned to its
        // bottom and top, so a drag moves them together.
        containerLayout.addView(contentView);

        RelativeLayout.LayoutParams placeholderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        placeholderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        placeholderView.setLayoutParams(placeholderParams);

        containerLayout.addView(placeholderView);
        // Binding runs after every inflated child is attached, so the BindView fields inside those
        // layouts can be found under rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the user was a guest (uid 0) at creation and has since logged in, the profile is
        // swapped and the chat reconnected, so later messages carry the new identity.
        if (userProfile.getUid() == 0 && UserAccountManager.getInstance(getActivity()).getProfile().getUid() != 0) {
            userProfile = UserAccountManager.getInstance(getActivity()).getProfile();
            chatManager.reconnectChat((IChat.OnConnectListener) null);
        }
        if (timer != null) {
            timer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (toast != null) {
            toast.cancel();
        }
        if (timer != null) {
            timer.pause();
        }
    }

    /**
     * Picks the chat identity. A set nickname is used as is. Otherwise the name is "游客" plus a
     * guest id: the cached id if there is one, or else one fetched from the server. For example, a
     * reply with error code "0" and message "123" is cached and joins as "游客123". A non-zero code
     * or a network failure joins with a random int that is not cached, so the next call asks the
     * server again.
     */
    private void toggleFocus() {
        if (TextUtils.isEmpty(userProfile.getNickname())) {
            String cacheRandomId = cacheManager.getString("chatRoomRandomId");
            if (TextUtils.isEmpty(cacheRandomId)) {
                ApiFactory.getIpsApi().getUniqId(new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        handleResponse((ErrorMessage) o, response);
                    }

                    public void handleResponse(ErrorMessage message, Response response) {
                        if (message.getErrorCode().equals("0")) {
                            cacheManager.putString("chatRoomRandomId", message.getErrorMessage());
                            joinChatRoom("游客" + message.getErrorMessage());
                        } else {
                            joinChatRoom("游客" + String.valueOf(new Random().nextInt()));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        joinChatRoom("游客" + String.valueOf(new Random().nextInt()));
                    }
                });
            } else {
                joinChatRoom("游客" + cacheRandomId);
            }
        } else {
            joinChatRoom(userProfile.getNickname());
        }
    }

    /**
     * The chat room is keyed by activityId, which comes from the fragment arguments.
     */
    private void joinChatRoom(String userId) {
        chatManager.connectChat(userId, activityId);
    }

    /**
     * Turns an event code into a JSON payload. Codes 1, 2, 3 and 5 build notices with actions "2",
     * "4", "3" and "1". Code 4 sends the event text unchanged, and codes 6 and 7 send a chat
     * message from the current uid. Any other code leaves payload null, so nothing is sent.
     */
    public void onEvent(EventSendMessage event) {
        String payload = null;
        XMPPMessageItem data = new XMPPMessageItem();
        switch (event.getChat_msg_type()) {
            case 1:
                data.setMbody("来了");
                data.setAction("2");
                data.setType("notice");
                payload = gson.toJson(data);
                break;
            case 2:
                data.setMbody("关注了主播");
                data.setAction("4");
                data.setType("notice");
                payload = gson.toJson(data);
                break;
            case 3:
                data.setMbody("分享了直播");
                data.setAction("3");
                data.setType("notice");
                payload = gson.toJson(data);
                break;
            case 4:
                payload = event.getMessage();
                break;
            case 5:
                data.setMbody("喜欢主播");
                data.setAction("1");
                data.setType("notice");
                payload = gson.toJson(data);
                break;
            // No break here on purpose: code 7 marks va as "yes" and then runs the code 6 branch.
            // On receipt, onMessage routes a message with va "yes" to the danmu view (4100).
            case 7:
                data.setVa("yes");
            case 6:
                data.setType("message");
                data.setFromUid("" + UserAccountManager.getInstance(getActivity()).getProfile().getUid());
                data.setMbody(event.getMessage());
                payload = gson.toJson(data);
                break;
        }
        if (payload != null) {
            chatManager.sendChatMessage(payload);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // screenSize is taken from the current display metrics, so it matches the orientation
        // chosen through portrait.
        int x = getResources().getDisplayMetrics().widthPixels;
        int y = getResources().getDisplayMetrics().heightPixels;
        screenSize = portrait ? Math.min(x, y) : Math.max(x, y);
        adapter = new RecordChatAdapter(getActivity());

        cnTouchView.setVisibility(View.GONE);
        touchView.setVisibility(View.VISIBLE);
        touchView.setTouchListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps the newest chat items at the bottom of the list.
        layoutManager.setStackFromEnd(true);
        chat_message.setLayoutManager(layoutManager);
        chat_message.setClipToPadding(true);
        // The one-second delay lets layout finish first. Before layout, getTop and getHeight
        // return 0, which would leave the chat padding and both saved heights at zero.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chat_message.setPadding(0, other_message.getTop() + other_message.getHeight(), chat_message.getPaddingRight(), 0);
                chatTopPadding = other_message.getTop() + other_message.getHeight();
                bottomLayoutHeight = bottomLayout.getHeight();
            }
        }, 1000);
        chat_message.setAdapter(adapter);
        chat_message.setHasFixedSize(true);
        // A duration of Integer.MAX_VALUE makes the timer run for as long as the fragment lives.
        // Each 30-second tick refreshes the member count and the anchor's coin count.
        timer = new CountdownTimer();
        timer.setDuration(Integer.MAX_VALUE);
        timer.setInterval(30000L);
        timer.setListener(new CountdownTimer.CountdownListener() {

            @Override
            public void onInterval(long millisUntilFinished) {
                refreshMemberCount();
                share();
            }

            @Override
            public void onFinish() {

            }
        });
        timer.start();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        super.onPrepared(mp);
    }

    @Override
    protected void retryLoad() {
        super.retryLoad();
        // The counter is raised before the program is bound again, so the base fragment sees how
        // many reloads have been tried.
        playbackState++;
        bindProgram(program);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Teardown order: leave the chat room, cancel the timer, stop the background looper and drop
     * the heart bitmaps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatManager != null) {
            chatManager.leaveChatRoom();
        }
        if (timer != null) {
            timer.cancel();
        }
        chatHandler.getLooper().quit();
        chatHandler.removeCallbacksAndMessages(null);
        chatHandler = null;
        if (heartBitmaps != null) {
            heartBitmaps.clear();
            heartBitmaps = null;
        }
    }

    /**
     * Joins the chat and binds the program on every load. The enterChatroom request is sent only
     * when activityId is present.
     */
    @Override
    protected void loadData() {
        toggleFocus();
        bindProgram(program);
        if (activityId != null) {
            checkLogin();
        }
    }

    @OnClick({R.id.light})
    protected void onOtherClick() {
    }

    protected void  onDetailLoaded(MLiveDetail data) {
        if (getActivity() == null) {
        }
    }

    @Override
    protected void onDataLoaded(ErrorMessage errorMessage) {
        onDetailLoaded((MLiveDetail) errorMessage);
    }

    /**
     * The network-error toast needs an attached activity, while the "sorry, program cannot play
     * now" overlay is shown either way.
     */
    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
        if (getActivity() != null) {
            ToastUtil2.showNetworkError(getActivity());
        }
        showLoading(true, "抱歉，节目暂不能播放");
    }

    /**
     * Builds a query string from the activity id, current uid, package key and platform "a",
     * encrypts it with DesCipher and posts it to enterChatroom. The callback is created once and
     * reused on later calls, and it ignores both success and failure.
     */
    private void checkLogin() {
        String para = "activeId=" + activityId + "&sid=" + UserAccountManager.getInstance(getActivity()).getProfile().getUid()
                + "&uuid=" + AppConstants.packageKey + "&plat=a";
        String enpara = DesCipher.encrypt(para, "YOUR_KEY");
        if (errorCallback == null) {
            errorCallback = new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleResponse((ErrorMessage) o, response);
                }

                public void handleResponse(ErrorMessage data, Response response) {

                }

                @Override
                public void failure(RetrofitError error) {

                }
            };
        }
        ApiFactory.getMobileHdApi().enterChatroom("YOUR_APP_ID", enpara, errorCallback);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both response paths cast to MLiveDetail and meet in onDetailSuccess.
     */
    @Override
    public void handleResponse(ErrorMessage data, Response response) {
        onDetailSuccess((MLiveDetail) data, response);
    }

    @Override
    public void success(Object o, Response response) {
        onDetailSuccess((MLiveDetail)o, response);
    }

    /**
     * The base handler runs first. Any error code other than "0" then covers the player with the
     * cannot-play overlay.
     */
    public void onDetailSuccess(MLiveDetail data, Response response) {
        super.handleResponse(data, response);
        if (!data.getErrorCode().equals("0")) {
            showLoading(true, "抱歉，节目暂不能播放");
        }
    }


    @Override
    public void onHandlerMessage(Message message) {
        ChatMessage chatMessage = null;
        XMPPMessageItem msg = message.obj != null && message.obj instanceof XMPPMessageItem ?
                (XMPPMessageItem) message.obj : null;
        switch (message.what) {

            //每秒刷新消息动画
            case 4097:
                if (other_message != null) {
                    other_message.refresh();
                }
                if (gift_message != null) {
                    gift_message.refresh();
                }
                if (danmu_message != null) {
                    danmu_message.showNextMessage();
                }
                // Reposting with a one-second delay is what keeps this refresh loop going; without
                // it the animations would refresh only once.
                handler.sendEmptyMessageDelayed(4097, 1000L);
                break;

            //每500毫秒取出一条待显示的聊天记录
            case 4105:
                loadReportList();
                // One pending chat item is shown per 500 ms tick, which spaces out bursts of
                // incoming messages.
                handler.sendEmptyMessageDelayed(4105, 500L);
                break;
            //普通聊天记录
            case 4098:
                addPendingMessage(msg);
                break;
            //进入房间通知
            case 4099:
                // Only entry notices with action "2" produce a ChatMessage for other_message.
                // Other actions reaching this code are dropped and never enter the pending list.
                if (msg != null) {
                    switch (msg.getAction()) {
                        case "2":
                            chatMessage = new ChatMessage(msg.getFrom(), msg.getMbody(), msg.isSelf());
                            break;
                        default:
                            break;
                    }

                    if (chatMessage != null) {
                        other_message.addMessage(chatMessage);
                    }
                }
                break;
            //弹幕消息
            case 4100:
                if (msg != null) {
                    // The avatar address is the base URL from ServerSetting.map with the sender's
                    // uid appended.
                    String avatar = com.galdeza.libs.util.ServerSetting.map("http://api.example/TVPLive/readHDUserAvatarByNick.action?plat=x&dev=a&uid=") + msg.getFromUid();
                    ChatMessage chatMessage1 = new ChatMessage(avatar, msg.getFrom(), msg.getMbody(), msg.isSelf());
                    danmu_message.addMessage(chatMessage1);
                    addPendingMessage(msg);
                }
                break;
            //送礼物
            case 4101:
                if (msg != null) {
                    String avatar = com.galdeza.libs.util.ServerSetting.map("http://api.example/TVPLive/readHDUserAvatarByNick.action?plat=x&dev=a&uid=") + msg.getFromUid();
                    // The gift image address is the mapped pattern with the gift id filled in for
                    // %s.
                    String gift = String.format(com.galdeza.libs.util.ServerSetting.map("http://img.example:8080/hd/gift/%s.png"), msg.getGift_id());
                    ChatMessage chatMessage1 = new ChatMessage(avatar, msg.getFrom(), msg.getMbody(), gift, msg.isSelf());
                    gift_message.addMessage(chatMessage1);
                    addPendingMessage(msg);
                }
                break;
            //更新数据
            case 4102:
                // onMessage always attaches an XMPPMessageItem for this code. The coin text and
                // the audience count, with a "人" suffix, are shown as received.
                anchorChinaCoinCount.setText(msg.getChinaCoin());
                anchorPersonCount.setText(msg.getAudience() + "人");
                break;
            //点赞记录
            case 4103:
                if (msg != null) {
                    // Likes also go to the pending list, so each one appears in the chat list as
                    // well as adding a heart.
                    updateDivergeView(1, msg.isSelf());
                    addPendingMessage(msg);
                }
                break;
        }
    }

    private void addPendingMessage(XMPPMessageItem msg) {
        if (msg != null) {
            pendingMessages.add(msg);
        }
    }

    private List<XMPPMessageItem> pendingMessages = new ArrayList<>();

    /**
     * Takes the oldest queued item (index 0) and removes it. Items that are not notices are always
     * added. A notice is added only if no earlier item had the same toString, so a second
     * identical follow or share notice from the same sender is dropped. After each add the list
     * scrolls to the last item.
     */
    private void loadReportList() {
        if (pendingMessages.size() > 0) {
            XMPPMessageItem msg = pendingMessages.get(0);
            ChatMessage chatMessage = new ChatMessage(msg.getFrom(), msg.getMbody(), msg.isSelf(), msg.getType(), msg.getAction());
            String msgStr = chatMessage.toString();
            String msgType = msg.getType();
            pendingMessages.remove(msg);
            if (!"notice".equals(msgType) || sentNotices.indexOf(msgStr) == -1) {
                adapter.addItem(chatMessage);
                chat_message.scrollToItem(adapter.getItemCount() - 1);
                sentNotices.add(msgStr);
            }
        }
    }


    @Override
    public void onStatus(int status) {
        switch (status) {
            case 1001:
            case 1002:
                toast = ToastUtil2.showToast(getActivity(), "服务器忙，请稍后尝试");
                break;
            case 1005:
                toast = ToastUtil2.showToast(getActivity(), "消息发送失败");
                break;
        }
    }

    @Override
    public void onMessage(String from, String message, Date at, boolean mine) {
        try {
            // 判断是否是应用发送的聊天消息
            String msg = message.trim();
            if (msg.indexOf("{") == 0 && msg.lastIndexOf("}") == msg.length() - 1) {
                XMPPItem xmppItem = gson.fromJson(msg, XMPPItem.class);
                String type = xmppItem.getType();
                if (showTip(type)) {
                    // Sender, time and ownership come from the chat layer, not the JSON, and are
                    // copied onto the parsed item.
                    XMPPMessageItem xmppMessageItem = gson.fromJson(msg, XMPPMessageItem.class);
                    xmppMessageItem.setFrom(from);
                    xmppMessageItem.setDate(at);
                    xmppMessageItem.setSelf(mine);
                    String va = xmppMessageItem.getVa();
                    Message msgMessage = new Message();
                    msgMessage.obj = xmppMessageItem;
                    switch (type) {
                        case "message":
                            // For example, {"type":"message","va":"yes"} becomes danmu 4100, while
                            // a plain message becomes 4098 and only reaches the chat list.
                            msgMessage.what = "yes".equals(va) ? 4100 : 4098;
                            break;
                        case "gift":
                            msgMessage.what = 4101;
                            // The gift message text is replaced with "送了" plus the gift name, so
                            // the body sent by the other side is not shown.
                            xmppMessageItem.setMbody("送了" + xmppMessageItem.getGift_name());
                            break;
                        case "roomData":
                            msgMessage.what = 4102;
                            break;
                        case "notice":
                            // Action "1" (like) maps to 4103 and "2" (entry) to 4099. Every other
                            // action, including follow and share, is shown as an ordinary chat
                            // item.
                            switch (xmppMessageItem.getAction()) {
                                case "1":
                                    msgMessage.what = 4103;
                                    break;
                                case "2":
                                    msgMessage.what = 4099;
                                    break;
                                case "3":
                                case "4":
                                case "5":
                                default:
                                    msgMessage.what = 4098;
                                    break;
                            }
                            break;
                        default:
                            return;
                    }
                    // If the handler is already gone, the routed message is dropped.
                    if (handler != null) {
                        handler.sendMessage(msgMessage);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Message", "error ", e);
        }
    }

    /**
     * Adds one heart, passing index 0 for the user's own likes and 1 for others'.
     */
    private void updateDivergeView(int delay, boolean isFromMe) {
        if (mDivergeView != null) {
            mDivergeView.addHeart(isFromMe ? 0 : 1);
        }
    }

    /**
     * A positive offset means a rightward drag while open. Past 200 px the panel slides to
     * screenSize and closes in 300 ms; otherwise it returns to 0 in 100 ms. A negative offset
     * means a leftward drag while closed. Past 150 px it opens; otherwise it goes back off screen.
     * For example, -180 while closed animates from screenSize - 180 to 0 and sets isPanelOpen to
     * true.
     */
    private void animateDrawerTo(float offset) {

        ValueAnimator slideAnimator;
        int duration = 100;
        if (offset > 0) {

            if (offset > 200) {
                // forward
                slideAnimator = ValueAnimator.ofFloat(offset, screenSize);

                isPanelOpen = false;
                duration = 300;
            } else {
                // backward
                slideAnimator = ValueAnimator.ofFloat(offset, 0.0f);

                isPanelOpen = true;
            }

        } else {
            if (Math.abs(offset) > 150) {
                slideAnimator = ValueAnimator.ofFloat(screenSize + offset, 0.0f);

                isPanelOpen = true;
                duration = 300;
            } else {
                slideAnimator = ValueAnimator.ofFloat(screenSize + offset, screenSize);

                isPanelOpen = false;
            }
        }

        slideAnimator.setTarget(this);
        slideAnimator.setDuration(duration).start();
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                containerLayout.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
    }

    /**
     * Animates the placeholder's topMargin between 0 and minus its height over 100 ms. Going up
     * slides the top bar fully off the top edge, and going down brings it back.
     */
    private void animateTopBar(boolean up) {
        ValueAnimator top;
        if (up) {
            top = ValueAnimator.ofInt(0, -placeholderView.getHeight());
        } else {
            top = ValueAnimator.ofInt(-placeholderView.getHeight(), 0);
        }
        top.setTarget(this);
        top.setDuration(100).start();
        top.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) placeholderView.getLayoutParams();
                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                placeholderView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Leftward drags move the panel only while it is closed, starting from its off-screen position
     * at screenSize.
     */
    @Override
    public void onMoveLeft(int offset) {
        if (!isPanelOpen) {
            containerLayout.setX(screenSize + offset);
        }

    }

    /**
     * Rightward drags move the panel only while it is open, so it follows the finger from x = 0.
     */
    @Override
    public void onMoveRight(int offset) {
        if (isPanelOpen) {
            containerLayout.setX(offset);
        }
    }

    /**
     * A release that changes the panel's state is animated. A drag against the current state snaps
     * the panel back to its resting position (0 if open, screenSize if closed). An offset of 0
     * matches no branch and does nothing.
     */
    @Override
    public void onRelease(int offset) {
        if ((offset > 0 && isPanelOpen) || (offset < 0 && !isPanelOpen)) {
            animateDrawerTo(offset);
        } else if (offset < 0 && isPanelOpen) {
            containerLayout.setX(0.0f);
        } else if (offset > 0 && !isPanelOpen) {
            containerLayout.setX(screenSize);
        }
    }

    @Override
    public void onTap() {
        EventBus.getDefault().post(new EventSendMessage(5, null));
    }

    /**
     * Keyboard up hides the bottom bar, lifts the top bar and pads topLayout by the keyboard plus
     * input height. Chat top padding becomes chatTopPadding - soft input height - input height,
     * plus bottomLayoutHeight in portrait, clamped at 0. For example, 600 - 500 - 100 + 120 = 120.
     * Keyboard down restores chatTopPadding and zero bottom padding.
     */
    public void onEvent(EventAnchorChatViewMove moveEvent) {
        bottomLayout.setVisibility(moveEvent.isMoveToUp() ? View.GONE : View.VISIBLE);
        animateTopBar(moveEvent.isMoveToUp());
        int paddingTop = moveEvent.isMoveToUp()
                ? Math.max(chatTopPadding - moveEvent.getSoftInputHeight() - moveEvent.getInputHeight() + (portrait ? bottomLayoutHeight : 0), 0)
                : chatTopPadding;
        int paddingBottom = moveEvent.isMoveToUp() ? moveEvent.getSoftInputHeight() + moveEvent.getInputHeight() : 0;
        topLayout.setPadding(0, 0, 0, paddingBottom);
        chat_message.setPadding(0, paddingTop, chat_message.getPaddingRight(), 0);
        chat_message.scrollToItem(adapter.getItemCount() - 1);
        // In landscape the heart view's bottom margin is 0 while the keyboard is up and 60 dp
        // otherwise.
        if (!portrait) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDivergeView.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, moveEvent.isMoveToUp() ? 0 : DensityUtil.dpToPx(getActivity(), 60));
            mDivergeView.setLayoutParams(params);
        }

        // The gift view is only made visible again here, when the keyboard goes down.
        if (!moveEvent.isMoveToUp()) {
            gift_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the end screen appears while the gift or input fragment is on top, a back press is sent
     * to close that fragment.
     */
    @Override
    protected void showEndScreen() {
        super.showEndScreen();

        if ((((BaseActivity) getActivity()).findFragment(R.id.foreground) instanceof AnchorGiftFragment
                ||
                ((BaseActivity) getActivity()).findFragment(R.id.foreground) instanceof GaldezaInputFragment
        ) && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Reads chat room info for activityId and shows the total member count with a "人" suffix.
     * Errors are ignored, and nothing is requested when activityId is empty.
     */
    private void refreshMemberCount() {
        if (!TextUtils.isEmpty(activityId)) {
            ChatUtil.getChatRoomInfo(activityId, 0, CNChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC, new IChat.CNResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    onChatRoomInfo((CNChatRoomInfo) o);
                }

                @Override
                public void onError(int i, String s) {

                }

                public void onChatRoomInfo(CNChatRoomInfo o) {
                    anchorPersonCount.setText(o.getTotalMemberCount() + "人");
                }
            });
        }
    }

    /**
     * Fetches the anchor's coin count using the signed host id and updates the coin label only
     * when the error code is "0" and data is present. It does nothing when hostId is empty or
     * signing it gives an empty string.
     */
    public void share() {
        if (!TextUtils.isEmpty(hostId) && !ApiUrlBuilder.signHost(hostId).equals("")) {
            ApiFactory.getUcApi().getUserCnCoin("YOUR_APP_ID", ApiUrlBuilder.signHost(hostId), new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleResponse((Interaction<String>) o, response);
                }

                public void handleResponse(Interaction<String> interaction, Response response) {
                    if (interaction != null && interaction.getErrorCode().equals("0") && interaction.getData() != null) {
                        anchorChinaCoinCount.setText(interaction.getData());
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

}

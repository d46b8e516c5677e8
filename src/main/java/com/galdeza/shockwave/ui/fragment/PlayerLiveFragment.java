/*
 * Plays one live program and builds the interactive panels around it. onCreate reads the three ids
 * that newInstance stored. loadData requests the live detail with this fragment as the callback.
 * onDataLoaded takes the first camera, builds a Program, starts playback, reports the view and
 * requests the plugin list. LiveBottomCallback turns that list into pager tabs through
 * LiveBottomAdapter. The onEvent methods follow EventBus's handler naming and do two jobs: they
 * open overlays, using the child fragment manager in portrait and the parent one in landscape, and
 * they send signed interaction requests. The Handler delays closing screens and hiding the gift
 * animation.
 */
package com.galdeza.shockwave.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.socket.WebSocketManager;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.model.InteractionCheckItem;
import com.galdeza.shockwave.model.LiveBottomChatroom;
import com.galdeza.shockwave.model.LiveBottomData;
import com.galdeza.shockwave.model.LiveBottomItem;
import com.galdeza.shockwave.model.MCameras;
import com.galdeza.shockwave.model.MLiveDetail;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.model.eventbus.EventCloseInteractionFragment;
import com.galdeza.shockwave.model.eventbus.EventInteractionCheck;
import com.galdeza.shockwave.model.eventbus.EventInteractionGift;
import com.galdeza.shockwave.model.eventbus.EventInteractionRadio;
import com.galdeza.shockwave.model.eventbus.EventLotteryShare;
import com.galdeza.shockwave.model.eventbus.EventOpenGiftFragment;
import com.galdeza.shockwave.model.eventbus.EventOpenInteractionFragment;
import com.galdeza.shockwave.model.eventbus.EventPlayerRetry;
import com.galdeza.shockwave.model.eventbus.EventReceiveSocketMessage;
import com.galdeza.shockwave.model.eventbus.EventRedPackageClick;
import com.galdeza.shockwave.model.eventbus.EventSendAward;
import com.galdeza.shockwave.model.eventbus.EventSendGift;
import com.galdeza.shockwave.model.eventbus.EventSendMessage;
import com.galdeza.shockwave.model.eventbus.EventSendRedPackage;
import com.galdeza.shockwave.model.eventbus.EventShowInput;
import com.galdeza.shockwave.model.eventbus.EventShowLotteryRed;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.SendRedPackageActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.base.BaseFragmentPagerAdapter;
import com.galdeza.shockwave.ui.base.BasePlayerFragment;
import com.galdeza.shockwave.ui.fragment.interacion.InteractionActionCallback;
import com.galdeza.shockwave.ui.fragment.interacion.InteractionFragment;
import com.galdeza.shockwave.ui.fragment.interacion.InteractionLotteryFragment;
import com.galdeza.shockwave.ui.fragment.interacion.InteractionPromptFragment;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.ProgramDisplayHelper;
import com.galdeza.shockwave.util.ShareHelper;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 直播播放器
 */
public class PlayerLiveFragment extends BasePlayerFragment<MLiveDetail> {

    /**
     * Portrait and landscape gift overlays: the port pair is used when the gift event says
     * portrait, otherwise the land pair; showGiftAnimation shows one and handler message 2 hides
     * it 2000 ms later.
     */
    @BindView(R.id.gift_layout_port)
    protected View gift_layout_port;
    @BindView(R.id.gift_view_port)
    protected SimpleDraweeView gift_view_port;
    @BindView(R.id.gift_view_land)
    protected SimpleDraweeView gift_view_land;
    @BindView(R.id.gift_layout_land)
    protected View gift_layout_land;

    protected final Gson gson = new Gson();

    /**
     * All three come only from the fragment arguments; docId drives the detail request, activeId
     * goes into every signed parameter string, and mediaId is sent to the plugin request and the
     * EPG tab even when a camera supplies a different media id.
     */
    private String mediaId, //正在播放的mediaId
            activeId,
            docId;//正在播放的docId

    /**
     * Stays null until a plugin list with at least one item arrives; onSensorRotate and
     * isOrientationLocked treat null as "no bottom tabs yet".
     */
    private PlayerLiveFragment.LiveBottomAdapter bottomAdapter;
    @BindView(R.id.tab_layout)
    protected TabLayout tabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager viewPager;

    /**
     * Set only when the adapter creates the chatroom tab; onPlayerInit connects it if it exists by
     * then.
     */
    private DetailChatFragment chatFragment;

    /**
     * Built in onDataLoaded; the lottery share handler and the EPG tab dereference it, so they
     * depend on the detail having loaded first.
     */
    private Program program;

    /**
     * @param activeId 活动ID
     * @param mediaId  直播源ID
     * @param docId    节目单ID 用于请求详情
     * @return PlayerLiveFragment
     */
    public static PlayerLiveFragment newInstance(String activeId, String mediaId, String docId) {
        // The bundle keys must match the ones onCreate reads back through getStringArg.
        PlayerLiveFragment fragment = new PlayerLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mediaID", mediaId);
        bundle.putString("activeID", activeId);
        bundle.putString("docID", docId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaId = getStringArg("mediaID");
        activeId = getStringArg("activeID");
        docId = getStringArg("docID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_player;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps up to five pages on each side alive, so with a handful of plugin tabs none is
        // destroyed when swiping; the chat tab keeps its connection.
        viewPager.setOffscreenPageLimit(5);
        PlayerActivity.tag = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the WebSocketManager connection when this player is destroyed, which ties the
        // socket's lifetime to this fragment.
        WebSocketManager.getInstance().disconnect();
    }


    @Override
    protected void loadData() {
        // This fragment is passed as the callback, and the base class's result handling ends in
        // onDataLoaded.
        showLoadingState();
        ApiFactory.getIntertvZgwSpApi().getLiveDetail(docId, AppConstants.REQUEST_PARAM, this);
    }

    @SuppressWarnings({"unused", "EventBusJavaRules"})
    public void onEvent(EventPlayerRetry event) {
        // Retrying sends the same request without calling showLoadingState again.
        ApiFactory.getIntertvZgwSpApi().getLiveDetail(docId, AppConstants.REQUEST_PARAM, this);
    }

    @Override
    protected void onDataLoaded(MLiveDetail data) {
        // When the fragment is detached or the status is not online, nothing plays and the plugin
        // request is never sent, so no tabs appear.
        if (getActivity() == null || !isProgramOnline(data.getStatus())) {
            return;
        }
        hideEmptyView();
        List<MCameras> cameras = data.getCameras();
        // 取cameras中第一个的播放地址和mediaId
        if (cameras != null && cameras.size() > 0) {
            // With no cameras, the video path and media id returned in the detail itself are used
            // unchanged.
            data.setVideoPath(cameras.get(0).getVideoPath());
            data.setMediaId(cameras.get(0).getMediaId());
        }
        // Built after the camera override so the Program carries the camera's path.
        this.program = data.toProgram();

        // The argument's activity id replaces whatever toProgram set, so the report below is
        // skipped only when no activeId was passed in.
        program.setActivityId(activeId);

        playProgram(program);

        if (program.getActivityId() != null) {
            reportActivityView();
        }

        // The response goes to LiveBottomCallback, which builds the bottom tabs.
        ApiFactory.getMobileHdApi().getLivePlugins(mediaId, activeId, AppConstants.packageKey, new LiveBottomCallback());
    }

    /**
     * Created lazily on first use and then reused; both outcomes are ignored, so the view report
     * is fire-and-forget.
     */
    private retrofit.Callback<ErrorMessage> reportCallback;

    /**
     * 直播播放器初始化上报活动浏览量
     */
    private void reportActivityView() {
        UserProfile profile = UserAccountManager.getInstance(getActivity()).getProfile();
        // The query string is built in a fixed key order and then encrypted with DesCipher; the
        // server receives only that sign plus the fixed code.
        String formatParam = String.format("activeId=%s&sid=%s&uuid=%s&plat=a", program.getActivityId(), profile.getUid(), AppConstants.packageKey);
        String sign = DesCipher.encrypt(formatParam, "YOUR_KEY");
        if (reportCallback == null) {
            reportCallback = new retrofit.Callback<ErrorMessage>() {
                @Override
                public void success(ErrorMessage data, Response response) {
                }

                @Override
                public void failure(RetrofitError error) {

                }
            };
        }
        ApiFactory.getMobileHdApi().enterChatroom("003_003", sign, reportCallback);
    }

    @Override
    public void onSensorRotate(int orientation) {
        // While no bottom tabs exist, a rotation to portrait is ignored and the player stays in
        // its current orientation; every other orientation passes through.
        if (bottomAdapter == null && orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        super.onSensorRotate(orientation);
    }

    @Override
    public void onPlayerInit() {
        // If the player initialises before the plugin list has created the chat tab, the chat is
        // not connected from here.
        if (chatFragment != null) {
            chatFragment.connectChat();
        }
    }

    @Override
    public boolean isOrientationLocked() {
        // Works as a back handler: a true result means the press was consumed. With no tabs there
        // is no portrait layout to return to, so the activity is closed.
        if (bottomAdapter == null) {
            getActivity().finish();
            return true;
        } else {
            FragmentManager manager = getFragmentManager();
            // The parent back stack, which holds landscape overlays and red-package screens, is
            // popped first; portrait overlays on the child stack are popped only while in
            // portrait.
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                return true;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT && getChildFragmentManager().getBackStackEntryCount() > 0) {
                getChildFragmentManager().popBackStack();
                return true;
            }
            return false;
        }
    }

    @SuppressWarnings({"unused", "EventBusJavaRules"})
    public void onEvent(EventLotteryShare event) {
        // A live program is shared under its own title; anything else is shared under its channel
        // name.
        String shareTitle = program.isLive() ? program.getTitle() : program.getCMSChannelName();
        String shareContent = ProgramDisplayHelper.getPlayerTitle(program);
        String shareProgramName = ProgramDisplayHelper.getPlayerSubtitle(program);
        // Assumes the context is an Activity. A successful share is reported with the program's
        // media id and activity id.
        ShareHelper.showSharePopupByType((Activity) getContext(), R.id.player_detail_layout, 1,
                shareTitle, shareContent, shareProgramName, program.isLive(), program.getImg(),
                program.getPageUrl(), true, new ShareHelper.ShareListener() {

                    @Override
                    public void onShareSuccess() {
                        ShareHelper.reportShare(getContext(), program.getMediaId(), program.getActivityId());
                    }
                });
    }

    @SuppressWarnings("unused")
    public void onEvent(EventShowLotteryRed event) {
        // Portrait overlays go into the child manager's interaction_layout with a slide-up
        // animation. Landscape ones go into the parent manager's mediaplayer_interaction_layout
        // over the player.
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        FragmentManager fragmentManager;
        if (isPortrait) {
            fragmentManager = getChildFragmentManager();
        } else {
            fragmentManager = getFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        InteractionLotteryFragment fragment = InteractionLotteryFragment.newInstance(event.getMessage());
        if (isPortrait) {
            // If the container already holds a fragment, the new lottery fragment is dropped, so
            // overlays never stack.
            Fragment getTag = fragmentManager.findFragmentById(R.id.interaction_layout);
            if (getTag != null) {
                return;
            }
            transaction.setCustomAnimations(R.anim.slide_bottom_in, 0, 0, R.anim.slide_bottom_out);
            transaction.add(R.id.interaction_layout, fragment);
        } else {
            Fragment getTag = fragmentManager.findFragmentById(R.id.mediaplayer_interaction_layout);
            if (getTag != null) {
                return;
            }
            transaction.add(R.id.mediaplayer_interaction_layout, fragment);
        }
        // The back stack entry lets isOrientationLocked and EventCloseInteractionFragment close
        // the overlay with a pop.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @SuppressWarnings("unused")
    public void onEvent(EventReceiveSocketMessage data) {
    }

    @SuppressWarnings("unused")
    public void onEvent(EventOpenInteractionFragment event) {
        // Only the child manager's portrait container is checked and used, whatever the current
        // orientation.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.interaction_layout);
        //判断当前是否已有互动Fragment
        if (fragment == null) {
            UserProfile profile = UserAccountManager.getInstance(getActivity()).getProfile();
            int user_id = profile.getUid();
            // A uid of 0 is treated as logged out. The user is sent to login and this event is not
            // replayed afterwards.
            if (user_id != 0) {
                fragment = InteractionFragment.createFragment(activeId, event.getHostIcon(), event.getItem());
                // When createFragment returns null for the item, nothing is added.
                if (fragment != null)
                    getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_bottom_in, 0, 0, R.anim.slide_bottom_out)
                            .add(R.id.interaction_layout, fragment)
                            .addToBackStack(null).commit();
            } else {
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(EventOpenGiftFragment event) {
        UserProfile profile = UserAccountManager.getInstance(getActivity()).getProfile();
        int user_id = profile.getUid();
        if (user_id != 0) {
            boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
            FragmentManager fragmentManager;
            if (isPortrait) {
                fragmentManager = getChildFragmentManager();
            } else {
                fragmentManager = getFragmentManager();
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The room id comes from the loaded detail, which the chatroom tab overwrites with its
            // jid when that tab is created. The flag is true in landscape.
            Fragment fragment = InteractionFragment.createGiftFragment(activeId, data.getRoomId(), !isPortrait);
            if (isPortrait) {
                Fragment getTag = fragmentManager.findFragmentById(R.id.interaction_layout);
                if (getTag != null) {
                    return;
                }
                transaction.setCustomAnimations(R.anim.slide_bottom_in, 0, 0, R.anim.slide_bottom_out);
                transaction.add(R.id.interaction_layout, fragment);
            } else {
                Fragment getTag = fragmentManager.findFragmentById(R.id.mediaplayer_interaction_layout);
                if (getTag != null) {
                    return;
                }
                transaction.add(R.id.mediaplayer_interaction_layout, fragment);
            }
            transaction.addToBackStack(null).commit();
        } else {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(EventCloseInteractionFragment event) {
        // Only the child stack is popped, so this closes portrait overlays; landscape overlays on
        // the parent stack stay.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(EventInteractionRadio event) {
        UserProfile profile = UserAccountManager.getInstance(getActivity()).getProfile();
        int user_id = profile.getUid();
        String id = event.getId();
        String ids = event.getIds();
        String type = event.getType();
        // The event type picks the endpoint: "vote" goes to submitVote, "guess" to submitGuess and
        // "qa" to submitQa. Any other type builds the sign but sends nothing. Each request gets an
        // InteractionActionCallback carrying the item id.
        String fparam = String.format("plat=a&uuid=%s&activeId=%s&id=%s&optionIds=%s&sid=%s",
                AppConstants.packageKey, activeId, id, ids, user_id);
        String sign = DesCipher.encrypt(fparam, "YOUR_KEY");
        retrofit.Callback<ErrorMessage> callback;
        if ("vote".equals(type)) {
            //设置投票回调
            callback = new InteractionActionCallback(this, id);
            ApiFactory.getVoteApi().submitVote("003_003", sign, callback);
        } else if ("guess".equals(type)) {
            //设置竞猜回调
            callback = new InteractionActionCallback(this, id);
            ApiFactory.getQuizApi().submitGuess("003_003", sign, callback);
        } else if ("qa".equals(type)) {
            //设置问答回调
            callback = new InteractionActionCallback(this, id);
            ApiFactory.getQuizApi().submitQa("003_003", sign, callback);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(EventInteractionGift event) {
        // Type "1" is a red package. It opens SendRedPackageActivity only when a room id is known
        // and shows a toast otherwise. Every other type is sent as a gift.
        if (event.getItem().getType().equals("1")) {
            Intent intent = new Intent(getContext(), SendRedPackageActivity.class);
            intent.putExtra("roomId", event.getRoomId());
            if (!TextUtils.isEmpty(event.getRoomId())) {
                startActivity(intent);
            } else {
                if (getActivity() != null)
                    ToastUtil2.showToast(getActivity(), "当前页面暂时无法发送红包！");
            }

        } else {
            UserProfile userProfile = UserAccountManager.getInstance(getActivity()).getProfile();
            int uid = userProfile.getUid();
            String nickName = userProfile.getNickname();
            // The gift request is signed like the other interactions but with no option ids; only
            // a successful response triggers the chat message, the gift event, the profile refresh
            // and the animation.
            String param = String.format("plat=a&uuid=%s&activeId=%s&id=%s&sid=%s"
                    , AppConstants.packageKey, activeId, event.getItem().getId(), uid);
            String sign = DesCipher.encrypt(param, "YOUR_KEY");
            //设置送礼回调
            retrofit.Callback<ErrorMessage> callback = new InteractionActionCallback(this, null) {
                @Override
                public void onSuccess() {
                    // The response can arrive after the fragment is detached, and then the
                    // follow-up steps are skipped.
                    if (getActivity() != null) {
                        // The chat payload is a hand-built JSON string whose gift_count is always
                        // "1", with the sender's uid read again from the current profile.
                        EventBus.getDefault().post(new EventSendMessage(EventShowInput.MsgType.Gift,
                                String.format("{\"type\":\"gift\",\"gift_id\":\"%s\",\"gift_name\":\"%s\",\"gift_count\":\"1\",\"from_uid\":\"%s\"}",
                                        event.getItem().getId(),
                                        event.getItem().getTitle(),
                                        UserAccountManager.getInstance(getActivity()).getProfile().getUid() + "")
                        ));
                        EventBus.getDefault().post(new EventSendGift(event.getItem(), event.isPortrait()));//发送礼物通知
                        refreshUserProfile();//刷新userProfile
                        showGiftAnimation(event);
                    }
                }
            };
            ApiFactory.getVoteApi().presentGift("003_003", sign, callback);
        }
    }

    /**
     * Fetches the profile again by uid and saves it only when errorCode is "0"; failures leave the
     * stored profile as it was.
     */
    private void refreshUserProfile() {
        if (getActivity() == null) return;

        UserAccountManager accountManager = UserAccountManager.getInstance(getActivity());
        UserProfile userProfile = accountManager.getProfile();
        int user_id = userProfile.getUid();

        final String API_USER_INFO_BYID = "http://api.example/mobile/json";
        UserApi userApi = ApiFactory.createService(API_USER_INFO_BYID, UserApi.class);

        retrofit.Callback<UserProfile> callback = new retrofit.Callback<UserProfile>() {
            @Override
            public void success(UserProfile userProfile, Response response) {
                if (userProfile != null && userProfile.getErrorCode().equals("0")) {
                    //更新用户信息
                    UserAccountManager accountManager = UserAccountManager.getInstance(getActivity());
                    accountManager.saveProfile(userProfile);
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        };

        userApi.readUserById("a", String.valueOf(user_id), AppConstants.packageKey, callback);
    }

    private void showGiftAnimation(EventInteractionGift event) {
        boolean isPortrait = event.isPortrait();
        if (isPortrait) {
            // A null or empty image URL is replaced by an empty string, so Uri.parse never
            // receives null.
            gift_view_port.setImageURI(Uri.parse(TextUtils.isEmpty(event.getItem().getImage()) ? "" : event.getItem().getImage()));
            gift_layout_port.setVisibility(View.VISIBLE);
        } else {
            gift_view_land.setImageURI(Uri.parse(TextUtils.isEmpty(event.getItem().getImage()) ? "" : event.getItem().getImage()));
            gift_layout_land.setVisibility(View.VISIBLE);
        }
        // Message 2 carries the orientation so the handler hides the matching layout. Removing
        // earlier ones restarts the 2000 ms timer: gifts at 0 s and 1.5 s keep the overlay visible
        // until 3.5 s.
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = isPortrait;
        handler.removeMessages(2);
        handler.sendMessageDelayed(msg, 2000);
        // Right after the animation starts, a back press is sent to the host activity.
        getActivity().onBackPressed();
    }

    /**
     * @see InteractionCheckItem
     */
    @SuppressWarnings("unused")
    public void onEvent(EventInteractionCheck event) {
        // Consent time is stored per uid. The window is 1000*60*60*24*7 = 604,800,000 ms, seven
        // days, which still fits in an int. Consent at T and an event at T+3 days sends directly;
        // at T+8 days the prompt appears instead, unless the event comes from a submit.
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        int uid = UserAccountManager.getInstance(getActivity()).getProfile().getUid();
        long consentTime = AppPreferences.getInstance(getActivity()).getLong("interaction_consent_time_" + uid);
        if (event.isSubmit() || (consentTime + 1000 * 60 * 60 * 24 * 7) > new Date().getTime()) {
            InteractionCheckItem item = event.getItem();
            String param = String.format("plat=a&uuid=%s&activeId=%s&id=%s&optionId=%s&sid=%s"
                    , AppConstants.packageKey, activeId, event.getGroup_id(), item.getId(), uid);
            String sign = DesCipher.encrypt(param, "YOUR_KEY");

            retrofit.Callback<ErrorMessage> callback;
            // Type 0 is an award and type 1 a bet; any other type signs the parameters but sends
            // nothing.
            switch (event.getType()) {
                case 0:
                    //设置打赏回调
                    final boolean inChildValue = isPortrait;
                    callback = new InteractionActionCallback(this, event.getGroup_id()) {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new EventSendAward(inChildValue));
                        }
                    };
                    ApiFactory.getVoteApi().awardReward("003_003", sign, callback);
                    break;
                case 1:
                    //设置下注回调
                    callback = new InteractionActionCallback(this, event.getGroup_id());
                    ApiFactory.getVoteApi().placeBet("003_003", sign, callback);
                    break;
            }
        } else {
            int containerId;
            if (isPortrait) {
                containerId = R.id.interaction_layout;
            } else {
                containerId = R.id.mediaplayer_interaction_layout;
            }
            String tip;
            // Award prompts show the cost of one award; bet prompts show the cost of one bet and
            // the odds.
            if (event.getType() == 0) {
                tip = String.format("打赏一次需要支付%s中国币", event.getItem().getCoin() + "");
            } else {
                tip = String.format("单次下注金额%s中国币，赔率%s", event.getItem().getCoin() + "", event.getItem().getBet() + "");
            }
            FragmentManager fragmentManager = getFragmentManager();
            Fragment getTag = fragmentManager.findFragmentById(containerId);
            // Only an existing prompt fragment blocks a second one; any other fragment in the
            // container does not, and the prompt is added on top of it.
            if (getTag != null && getTag instanceof InteractionPromptFragment) {

            } else {
                fragmentManager.beginTransaction().add(containerId, InteractionPromptFragment.newInstance(event.getType(), tip, event.getGroup_id(), event.getItem()))
                        .addToBackStack(null).commit();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(EventRedPackageClick event) {
        // Opened on the parent back stack with no duplicate check, so repeated clicks add one
        // screen each.
        getFragmentManager().beginTransaction().add(R.id.robRedPackage_layout, RobRedPackageFragment.newInstance3(event.getClick_url()))
                .addToBackStack(null).commit();
    }

    @SuppressWarnings("unused")
    public void onEvent(EventSendRedPackage event) {
        // One second after a red package is sent, message 1 triggers a back press. The package
        // data goes to chat as Gson JSON.
        handler.sendEmptyMessageDelayed(1, 1000);
        EventBus.getDefault().post(new EventSendMessage(EventShowInput.MsgType.RedPackage, new Gson().toJson(event.getData())));
    }

    /**
     * Message 1 sends a back press and swallows any exception, such as when the activity is
     * already gone. Message 2 hides the gift overlay for the orientation in msg.obj, with null
     * checks in case the views are no longer bound.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    boolean isPortrait = (boolean) msg.obj;
                    if (isPortrait) {
                        if (gift_layout_port != null)
                            gift_layout_port.setVisibility(View.GONE);
                    } else {
                        if (gift_layout_land != null)
                            gift_layout_land.setVisibility(View.GONE);
                    }
            }
        }
    };

    /**
     * A successful response with items rebuilds the adapter and tabs. A null or empty list returns
     * early and leaves bottomAdapter as it was. A failure hides the pager and tabs.
     */
    private class LiveBottomCallback implements retrofit.Callback<LiveBottomData> {

        @Override
        public void success(LiveBottomData liveBottomData, Response response) {
            handleResponse(liveBottomData, response);
        }

        private void handleResponse(LiveBottomData data, Response response) {
            if (getActivity() == null) {
                return;
            }
            List<LiveBottomItem> items = data.getPlugins();
            if (items == null || items.size() == 0) {
                return;
            }
            // The input type is cleared; only creating the chatroom tab's fragment sets it back to
            // Chat.
            mMediaPlayer.getController().setInputMsgType(null);
            bottomAdapter = null;
            bottomAdapter = new PlayerLiveFragment.LiveBottomAdapter(getChildFragmentManager(), items);
            try {
                viewPager.setVisibility(bottomAdapter == null ? View.GONE : View.VISIBLE);
                tabLayout.setVisibility(bottomAdapter == null ? View.GONE : View.VISIBLE);
                if (bottomAdapter == null) {
                    PlayerLiveFragment.this.onSensorRotate(Configuration.ORIENTATION_UNDEFINED);
                } else {
                    viewPager.setAdapter(bottomAdapter);

                    // The tabs generated from the adapter are removed at once and rebuilt, so each
                    // tab uses the custom view from getTabView.
                    tabLayout.setTabsFromPagerAdapter(bottomAdapter);
                    tabLayout.removeAllTabs();
                    for (int i = 0, count = bottomAdapter.getCount(); i < count; i++) {
                        TabLayout.Tab tab = tabLayout.newTab();
                        tab = tab.setText(bottomAdapter.getPageTitle(i));
                        tab.setCustomView(bottomAdapter.getTabView(i));
                        tabLayout.addTab(tab);
                    }
                    // The two listeners keep swipes and tab taps in sync in both directions.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
                    // Selects the tab for the pager's current page when they differ, for example
                    // after the adapter is replaced.
                    if (bottomAdapter.getCount() > 0) {
                        int curItem = viewPager.getCurrentItem();
                        if (tabLayout.getSelectedTabPosition() != curItem) {
                            tabLayout.getTabAt(curItem).select();
                        }
                    }
                }
            } catch (NullPointerException e) {
                // A null view during tab setup is logged, and resetLayout below still runs.
                Log.e("HomeFragment", "", e);
            }
            // Runs after every non-empty response, whether or not tab setup finished.
            resetLayout(null);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            if (getActivity() != null) {
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                // UNDEFINED is not portrait, so it passes onSensorRotate's null-adapter guard and
                // reaches the base handler.
                PlayerLiveFragment.this.onSensorRotate(Configuration.ORIENTATION_UNDEFINED);
            }
        }
    }

    /**
     * Maps each plugin's type string to a tab fragment; an unrecognised type yields a null
     * fragment.
     */
    private class LiveBottomAdapter extends BaseFragmentPagerAdapter<LiveBottomItem> {

        public LiveBottomAdapter(FragmentManager fm, List<LiveBottomItem> data) {
            super(fm, data);
        }

        @Override
        public Fragment createFragment(int position, LiveBottomItem data) {
            Fragment fragment = null;
            switch (data.getType()) {
                case "epg":
                    // Uses the loaded detail's doc id and the program title. Both exist, because
                    // the plugin request is sent only after onDataLoaded has built the program.
                    fragment = DetailEpgFragment.newInstance(PlayerLiveFragment.this.data.getDocID(),
                            mediaId, program.getTitle(), data.getEpg());
                    break;
                case "chatroom":
                    // Stores the jid as the room id on the loaded detail, which the gift handler
                    // later reads. It also keeps the chat fragment for onPlayerInit and switches
                    // the player's input to chat.
                    PlayerLiveFragment.this.data.setRoomId(data.getChatroom().getJid());
                    chatFragment = DetailChatFragment.joinChat(data.getChatroom().getJid());
                    fragment = chatFragment;
                    mMediaPlayer.getController().setInputMsgType(EventShowInput.MsgType.Chat);
                    break;
                case "host":
                    LiveBottomChatroom chatroom = data.getChatroom();
                    // The host tab reuses the plugin's chatroom block for its jid, name and image.
                    fragment = DetailHostFragment.newInstance(activeId, chatroom.getJid(), chatroom.getName(), chatroom.getImg());
                    break;
                case "ranking":
                    fragment = Html5WebFragment.newInstance(data.getUrl());
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getTitle2(int position, LiveBottomItem data) {
            // Tab titles come straight from the plugin item's title.
            return data.getTitle();
        }

        // 底部标签的自定义视图
        public View getTabView(int position) {
            int layoutId = R.layout.live_tab_layout;
            // Inflated with no parent, so a new view is built for each tab and its text is set
            // from the page title.
            View view = LayoutInflater.from(getActivity()).inflate(layoutId, null);
            TextView text = ((TextView) view.findViewById(R.id.textView));
            text.setText(getPageTitle(position));
            return view;
        }

    }
}

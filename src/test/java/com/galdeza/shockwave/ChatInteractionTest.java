package com.galdeza.shockwave;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaren.galdeza.bean.AdCut;
import com.belvaren.galdeza.cutad.CutAdImageSprite;
import com.belvaren.galdeza.cutad.CutAdView;
import com.belvaren.galdeza.cutad.Dimensions;

import com.galdeza.libs.util.chat.ChatUtil;
import com.galdeza.libs.util.chat.session.ChatIdUtil;
import com.galdeza.libs.video.barrage.BarrageLayout;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.ui.MemberChargeActivity;
import com.galdeza.shockwave.ui.fragment.MyRedPackageFragment;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.fragment.interacion.InteractionCheckFragment;
import com.galdeza.shockwave.ui.fragment.interacion.InteractionLotteryFragment;
import com.galdeza.shockwave.ui.fragment.interacion.InteractionPromptFragment;
import com.galdeza.shockwave.ui.fragment.interacion.InteractionShortageFragment;
import com.galdeza.stubserver.ReplacementServer;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.galdeza.shockwave.LivePlayerTest.openFromTvTab;
import static com.galdeza.shockwave.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Jobs 24 and 25 in the live player: the chat room over the IM replacement; interactions, and a recharge when coins run short. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ChatInteractionTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Screens of an earlier test take no more events (Robolectric leaves them open). */
    @After
    public void dropScreens() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @Before
    public void loggedIn() {
        ChatUtil.disconnect(false); // the room an earlier test's screen joined
        idle();
        logout();
        deviceWithId();
        login("13800000000", "secret1");
    }

    /** The chat tab joins the room through ChatManager; a line with an emoji picked from the panel reaches another member, whose line shows in the list and as barrage. */
    @Test
    public void chatLineWithEmojiReachesAnotherMemberAndTheirsShowsInListAndBarrage() {
        Activity player = openFromTvTab("新闻频道", "L1");
        press(waitForText(player, "聊天"));
        assertTrue("joined", waitFor(() -> TIMManager.getInstance().getJoinedGroupIds().contains("room-c1")));
        List<String> heard = new ArrayList<>();
        TIMManager.getInstance().join("room-c1", "viewer2", msgs -> heard.add(((TIMTextElem) msgs.get(0).getElement(0)).getText()));

        press(player.findViewById(R.id.edit_message));
        EditText input = waitFor(() -> (EditText) player.findViewById(R.id.chat_content), "chat input");
        input.setText("大家好");
        press(player.findViewById(R.id.emoticons_button));
        press(waitFor(() -> player.findViewById(R.id.emojicon_icon), "emoji panel"));
        press(player.findViewById(R.id.post_button));
        assertTrue(String.valueOf(heard), waitFor(() -> heard.size() == 1 && heard.get(0).contains("大家好") && heard.get(0).matches(".*\\[[0-9a-f]+\\].*")));

        say("room-c1", "{\"type\":\"message\",\"mbody\":\"晚上好\"}");
        RecyclerView chat = player.findViewById(R.id.x_ui_list);
        assertNotNull(waitFor(() -> findText(chat, "晚上好"), "their line in the list"));
        BarrageLayout<?> barrage = find(player.getWindow().getDecorView(), BarrageLayout.class);
        assertTrue("their line queued as barrage", barrage.messages.stream().anyMatch(m -> "晚上好".equals(m.getMessage())));
    }

    /** A pasted bracket token whose four inner characters are no hex code stays as typed, in both emoji inputs. */
    @Test
    public void bracketTokenThatIsNoCodeStaysAsTyped() {
        Context app = RuntimeEnvironment.getApplication();
        for (EditText input : new EditText[]{new com.galdeza.shockwave.ui.widget.emoj.EmojiconEditText(app, null),
                new com.galdeza.libs.util.ui.emojicon.EmojiconEditText(app, null)}) {
            input.setText("[好好学习]");
            assertEquals("[好好学习]", input.getText().toString());
        }
    }

    /** The anchor room joins its activity's chat room: another member's line shows there (AnchorTest checks its member count). */
    @Test
    public void anchorRoomShowsAnotherMembersLine() {
        Activity room = open(AnchorTest.roomFromList("小美的直播间", "U1"));
        assertTrue("joined", waitFor(() -> TIMManager.getInstance().getJoinedGroupIds().contains("A1")));
        TIMManager.getInstance().join("A1", "viewer2", msgs -> true);
        say("A1", "{\"type\":\"message\",\"mbody\":\"主播好\"}");
        // the room shows one waiting line each 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(waitForText(room, "主播好"));
    }

    /** Support (顶) on a program: the server refuses a guest with its message; a member's is counted. */
    @Test
    public void programSupportIsRefusedToGuestsAndCountedForMembers() {
        logout();
        Activity player = VodPlayerTest.openProgram("P1", "v1", "program");
        TextView good = waitFor(() -> (TextView) player.findViewById(R.id.good_text), "support count");
        assertTrue(waitFor(() -> good.getTag() != null));
        ShadowToast.reset();
        press(player.findViewById(R.id.good));
        assertTrue(waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        login("13800000000", "secret1");
        String counted = String.valueOf((int) good.getTag() + 1);
        press(player.findViewById(R.id.good));
        assertTrue(waitFor(() -> counted.equals(good.getText().toString()) && "已顶视频".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A red packet opened in the live player is drawn on the server: the win shows on the lottery screen; a second draw, the server's refusal. */
    @Test
    public void redPacketWinShowsAndASecondDrawIsRefused() {
        Activity player = openFromTvTab("新闻频道", "L1");
        waitForText(player, "聊天");
        openRedPacket(player);
        assertNotNull(waitFor(() -> shown(player, InteractionLotteryFragment.class), "lottery screen"));
        assertNotNull(waitForText(player, "恭喜抽中红包5元"));
        assertNotNull("1.50 and the 5 won", waitForText(host(MyRedPackageFragment.newInstance(10001)), "6.50"));
        openRedPacket(player);
        assertTrue(waitFor(() -> "已经抽过了".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A gift the coins cover is paid for on the server and announced in the room; the panel opened again shows the coins left. */
    @Test
    public void giftIsPaidForAndAnnouncedInTheRoom() {
        Activity player = openFromTvTab("新闻频道", "L1");
        press(waitForText(player, "聊天"));
        assertTrue("joined", waitFor(() -> TIMManager.getInstance().getJoinedGroupIds().contains("room-c1")));
        List<String> heard = new ArrayList<>();
        TIMManager.getInstance().join("room-c1", "viewer2", msgs -> heard.add(((TIMTextElem) msgs.get(0).getElement(0)).getText()));
        int coins = Integer.parseInt(UserAccountManager.getInstance(player).getProfile().getChina_coin());
        press(player.findViewById(R.id.topic));
        pressRow(waitForText(player, "鲜花"));
        assertTrue(waitFor(() -> heard.stream().anyMatch(t -> t.contains("\"gift_name\":\"鲜花\""))));
        assertTrue(waitFor(() -> String.valueOf(coins - 10).equals(UserAccountManager.getInstance(player).getProfile().getChina_coin())));
        openGiftPanel(player);
        assertTrue("the panel shows the coins left", waitFor(() -> coinsShown(player).startsWith((coins - 10) + " ")));
    }

    /** An award the coins cover: after the prompt the server takes it and the success shows; the gift panel then shows what is left. */
    @Test
    public void awardIsTakenAndItsSuccessShows() {
        Activity player = hostInteraction("award", "A2");
        int coins = Integer.parseInt(UserAccountManager.getInstance(player).getProfile().getChina_coin());
        pressRow(waitForText(player, "人气值"));
        press(waitFor(() -> shown(player, InteractionPromptFragment.class), "prompt").getView().findViewById(R.id.click_view_ok));
        View success = waitFor(() -> shown(player, InteractionCheckFragment.class), "award").getView().findViewById(R.id.success_layout);
        assertTrue(waitFor(success::isShown));
        press(player.findViewById(R.id.close));
        pressRow(waitForText(player, "今晚互动A2"));
        assertNotNull("the award counts to the anchor's 人气值", waitForText(player, "人气值1"));
        press(player.findViewById(R.id.close));
        openGiftPanel(player);
        assertTrue("the gift panel asks the server for the coins the award left", waitFor(() -> coinsShown(player).startsWith((coins - 10) + " ")));
    }

    @Test
    public void giftBeyondTheCoinsOffersRecharge() {
        Activity player = openFromTvTab("新闻频道", "L1");
        waitForText(player, "聊天");
        press(player.findViewById(R.id.topic));
        pressRow(waitForText(player, "跑车"));
        press(waitFor(() -> player.findViewById(R.id.click_view_ok), "shortage prompt"));
        waitForStarted(MemberChargeActivity.class.getName());
    }

    /** 互动 tab of a live channel: the host's vote arrives in the host room; the vote is counted on the server and the results show. */
    @Test
    public void hostVoteIsCountedAndItsResultsShow() {
        Activity player = hostInteraction("vote", "V1");
        answer(player, 0);
        ViewGroup results = player.findViewById(R.id.list_layout);
        assertNotNull(waitFor(() -> findText(results, "1人"), "the vote counted in the results"));
        assertNotNull(findText(results, "0人"));
    }

    /** A guess the host settles shows its outcome: right pays the award, wrong says so. */
    @Test
    public void guessAnswersShowWhetherTheyWereRight() {
        Activity player = hostInteraction("guess", "G1");
        answer(player, 1);
        assertNotNull(waitForText(player, "当之无愧预言帝！！！奖励5中国币"));
        press(player.findViewById(R.id.close));
        hostMessage("qa", "Q1");
        pressRow(waitForText(player, "今晚互动Q1"));
        answer(player, 0);
        assertNotNull(waitForText(player, "很遗憾没猜中，再接再厉！"));
    }

    /** A bet the coins can't cover: after the stake prompt, the server's "104" offers a recharge. */
    @Test
    public void betBeyondTheCoinsOffersRecharge() {
        logout();
        login("13900000002", "anchor2");
        Activity player = hostInteraction("bet", "B1");
        pressRow(waitForText(player, "人气值"));
        press(waitFor(() -> shown(player, InteractionPromptFragment.class), "stake prompt").getView().findViewById(R.id.click_view_ok));
        press(waitFor(() -> shown(player, InteractionShortageFragment.class), "shortage prompt").getView().findViewById(R.id.click_view_ok));
        waitForStarted(MemberChargeActivity.class.getName());
    }

    /** A guest joins the rooms anonymously; taking part in the host's interaction sends them to log in. */
    @Test
    public void guestIsSentToLogInToTakePart() {
        logout();
        hostInteraction("award", "A9");
        waitForStarted(UserLoginActivity.class.getName());
    }

    /** A guest on a phone that gives no device id joins the rooms too (the guest id was built from it). */
    @Test
    public void guestOnAPhoneWithoutDeviceIdJoinsTheRooms() {
        logout();
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        ReflectionHelpers.setStaticField(ChatIdUtil.class, "deviceUserPrefix", "");
        try {
            Activity player = openFromTvTab("电影频道", "L3");
            press(waitForText(player, "互动"));
            assertTrue("joined the host room", waitFor(() -> TIMManager.getInstance().getJoinedGroupIds().contains("host-c3")));
        } finally {
            ReflectionHelpers.setStaticField(ChatIdUtil.class, "deviceUserPrefix", "");
        }
    }

    /** The channel with a host room (电影频道), its 互动 tab once joined, and the host's message of the type pressed. */
    private static Activity hostInteraction(String type, String id) {
        Activity player = openFromTvTab("电影频道", "L3");
        press(waitForText(player, "互动"));
        assertTrue("joined the host room", waitFor(() -> TIMManager.getInstance().getJoinedGroupIds().contains("host-c3")));
        hostMessage(type, id);
        pressRow(waitForText(player, "今晚互动" + id));
        return player;
    }

    private static void hostMessage(String type, String id) {
        say("host-c3", "{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"title\":\"今晚互动" + id + "\",\"description\":\"参与有奖\"}");
    }

    /** The player's gift button; its controls hide once it is pressed, and come back with the stream's 重试 (no stream plays here). */
    private static void openGiftPanel(Activity player) {
        if (!player.findViewById(R.id.topic).isShown()) press(waitForText(player, "重试"));
        press(waitFor(() -> player.findViewById(R.id.topic).isShown() ? player.findViewById(R.id.topic) : null, "the gift button"));
    }

    private static String coinsShown(Activity player) {
        TextView coins = player.findViewById(R.id.chinacoin);
        return coins == null ? "" : coins.getText().toString();
    }

    /** Another member of the room says text there. */
    private static void say(String room, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        TIMManager.getInstance().deliver(TIMConversationType.Group, room, "viewer2", msg);
    }

    /** Picks the option at index (the quiz is multiple choice) and submits. */
    private static void answer(Activity player, int index) {
        ViewGroup options = waitFor(() -> {
            ViewGroup l = player.findViewById(R.id.list_layout);
            return l != null && l.getChildCount() > 1 ? l : null;
        }, "options");
        press(options.getChildAt(index).findViewById(R.id.button));
        press(findText(options, "提交"));
    }

    /** The viewer taps open the red packet of the cut ad game, as its touch does (the game's sprites are drawn on a surface). */
    private static void openRedPacket(Activity player) {
        CutAdView game = player.findViewById(R.id.cut_ad_view);
        Object size = ReflectionHelpers.callConstructor(Dimensions.class, from(int.class, 10), from(int.class, 10));
        ReflectionHelpers.setField(game, "bigSprite", new CutAdImageSprite(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), (Dimensions) size, 0, 0, (Dimensions) size));
        AdCut ad = new AdCut();
        ad.id = "R1";
        ad.type = "redPackage";
        ShadowToast.reset();
        ReflectionHelpers.<CutAdView.CutAdEventListener>getField(game, "eventListener").onRedPackageOpened(ad);
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static Fragment shown(Activity activity, Class<?> type) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i)) && all.get(i).isResumed()) return all.get(i);
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }
}

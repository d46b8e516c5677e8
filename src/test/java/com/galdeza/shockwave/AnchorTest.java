/*
 * Robolectric tests that drive the anchor screens against one ReplacementServer shared by the
 * whole class. They cover the 推荐 list opening an anchor's room, how often 推荐 and 关注 reload while
 * shown and while paused, following an anchor from the ranking, and sending gifts from the room.
 * Before every test, logout and deviceWithId run, so each test starts as a guest and logs in as
 * its case needs. roomFromList is also called from ChatInteractionTest to reach the anchor room.
 * Server effects are read back through request counts and through what later screens show.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdeza.shockwave.ui.AnchorLiveActivity;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.adapter.NetHotRankingListAdapter;
import com.galdeza.shockwave.ui.MemberChargeActivity;
import com.galdeza.shockwave.ui.MyChinaCoinActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.fragment.AnchorLiveListFragment;
import com.galdeza.shockwave.ui.fragment.NetHotFocusListFragment;
import com.galdeza.shockwave.ui.fragment.NetHotRankingListFragment;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.stubserver.ReplacementServer;
import com.tencent.imsdk.TIMManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.galdeza.shockwave.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10: the anchors list opens a room, the ranking follows an anchor; gifts need login and enough coins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AnchorTest {
    /**
     * Started before the first test and stopped after the last, so the counts from server.calls
     * build up across tests; tests compare them against a baseline taken in the same test.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loggedOut() {
        // Runs before every test, so no test inherits the account an earlier one logged in with.
        logout();
        deviceWithId();
    }

    /** 推荐 (AnchorLiveListFragment): the anchor's row opens the room the router picks. */
    static Intent roomFromList(String title, String docId) {
        // Hosts a fresh 推荐 fragment, presses the row that shows title, and returns the intent of
        // the room that press started; callers open it themselves.
        Activity list = host(AnchorLiveListFragment.newInstance());
        pressRow(waitForText(list, title));
        Intent room = waitForStarted(AnchorLiveActivity.class.getName());
        // The router's choice is checked through the docID extra, e.g. "U1" for 小美的直播间 and "U2"
        // for 阿强聊游戏 in the tests below.
        assertEquals(docId, room.getStringExtra("docID"));
        return room;
    }

    /** Before the app start's answer no refresh time is stored: 推荐 and 关注 keep their default and ask no more for 2 s. */
    @Test
    public void listsWaitForTheRefreshTime() {
        login("13800000000", "secret1");
        waitForText(host(AnchorLiveListFragment.newInstance()), "小美的直播间");
        host(NetHotFocusListFragment.newInstance());
        // Waits until 关注 has asked at least once, so the baselines taken next include both lists'
        // first requests.
        assertTrue(waitFor(() -> server.calls("ugcCare") > 0));
        int anchors = server.calls("ugcLive"), followed = server.calls("ugcCare");
        // The condition only holds once 2 s of wall-clock time have passed, so waitFor spends that
        // whole span with the app running.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() >= end);
        // 推荐 must not ask again at all. 关注 may send at most one more request: with a baseline of
        // 1, a count of 1 or 2 passes and 3 fails.
        assertEquals("推荐 asked again at once", anchors, server.calls("ugcLive"));
        assertTrue("关注 asked again at once", server.calls("ugcCare") <= followed + 1);
    }

    /** 推荐 and 关注, pulled and left before the answer, ask no more while paused, and again each interval once resumed. */
    @Test
    public void pausedListsReloadOnlyOnceResumed() {
        login("13800000000", "secret1");
        // The same steps run for each list; call is the name under which the server counts that
        // list's load.
        for (Fragment list : new Fragment[]{AnchorLiveListFragment.newInstance(), NetHotFocusListFragment.newInstance()}) {
            String call = list instanceof AnchorLiveListFragment ? "ugcLive" : "ugcCare";
            ActivityController<ScreenSteps.Host> screen = hostScreen(list);
            // The empty view going away marks the first answer as shown; only then is the
            // SwipeRefreshLayout taken.
            SwipeRefreshLayout pull = waitFor(() -> list.getView().findViewById(android.R.id.empty).getVisibility() == View.GONE
                    ? (SwipeRefreshLayout) list.getView().findViewById(R.id.swipe_refresh) : null, "the first answer");
            // The refresh started below adds one request, so this is the exact count expected
            // until the screen resumes.
            int calls = server.calls(call) + 1;
            pull.setRefreshing(true); // as the pull does, then the user leaves before its answer
            ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
            // Pausing before the refresh's answer arrives is the case under test.
            screen.pause();
            assertTrue(waitFor(() -> !pull.isRefreshing()));
            // Moves the main looper 61 s ahead, so any reload scheduled on it while paused would
            // fire now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // Another 2 s of wall-clock time lets any request sent meanwhile reach the server
            // before the count is compared exactly.
            long end = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() >= end);
            assertEquals(call + " asked while paused", calls, server.calls(call));
            screen.resume();
            // After resuming, 61 s more on the looper must lead to at least one more request than
            // the paused count.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            assertTrue(call + " asked again once resumed", waitFor(() -> server.calls(call) > calls));
        }
    }

    @Test
    public void anchorListOpensTheRoom() {
        Activity room = open(roomFromList("小美的直播间", "U1"));
        assertNotNull(waitForText(room, "小美"));
        TextView viewers = room.findViewById(R.id.personCount);
        // A1 is the chat group the room must join once it opens.
        assertTrue("joined the room's chat", waitFor(() -> TIMManager.getInstance().getJoinedGroupIds().contains("A1")));
        // A second member joins A1, so the member count can reach two. Its listener returns true
        // for each delivery.
        TIMManager.getInstance().join("A1", "viewer2", msgs -> true);
        // 30 s on the main looper give the periodic viewer-count refresh time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // 2人 is two people: this client and viewer2.
        assertTrue("the viewer count refreshes each interval", waitFor(() -> "2人".equals(viewers.getText().toString())));
    }

    @Test
    public void rankingFollowNeedsLoginThenFollows() {
        // Starting MainActivity runs the app's start. The next line waits until that start has
        // stored a non-empty clientid.
        Robolectric.buildActivity(MainActivity.class).setup();
        // the app's start registers for push; follows are sent with that push client id
        assertTrue(waitFor(() -> !AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getString("clientid").isEmpty()));
        // 关注 is hosted as a guest and shows its login prompt. It stays open, to be checked again
        // after the follow.
        ActivityController<ScreenSteps.Host> focus = hostScreen(NetHotFocusListFragment.newInstance());
        waitForText(focus.get(), "登录后查看关注");
        ActivityController<ScreenSteps.Host> screen = hostScreen(NetHotRankingListFragment.newInstance(""));
        Activity ranking = screen.get();
        waitForText(ranking, "小美");
        // Pressing +关注 as a guest starts the login screen instead of following.
        press(findText(ranking.getWindow().getDecorView(), "+关注"));
        waitForStarted(UserLoginActivity.class.getName());

        // The ranking is paused while the login happens, as if the user were on the login screen.
        screen.pause();
        login("13800000000", "secret1");
        NetHotRankingListAdapter list = (NetHotRankingListAdapter) ((RecyclerView) ranking.findViewById(R.id.home_list)).getAdapter();
        // Keeps the guest list's first item, so the reloaded list can be told apart by identity.
        Object before = list.getItem(0);
        screen.resume();
        // resuming reloads the list for the logged-in user; a follow pressed before that answer would be overwritten by it
        assertTrue("the reloaded ranking", waitFor(() -> list.getItemCount() > 0 && list.getItem(0) != before));
        press(waitForText(ranking, "+关注"));
        // 已关注 replacing +关注 shows the follow went through.
        assertNotNull(waitForText(ranking, "已关注"));
        // 关注, opened as a guest, lists the followed anchor once resumed and its login prompt is gone
        focus.pause().resume();
        assertNotNull(waitForText(focus.get(), "小美的直播间"));
        assertNull(findText(focus.get().getWindow().getDecorView(), "登录后查看关注"));
        // A newly hosted ranking must also show the anchor as followed.
        assertNotNull("still followed on reopen", waitForText(host(NetHotRankingListFragment.newInstance("")), "已关注"));
    }

    @Test
    public void giftNeedsLoginThenTooFewCoinsOffersRecharge() {
        Intent intent = roomFromList("阿强聊游戏", "U2");
        Activity room = open(intent);
        // In the room, the gift button is waited for and pressed while still a guest, which opens
        // the login screen.
        press(waitFor(() -> room.findViewById(R.id.anchorGift), "gift button"));
        waitForStarted(UserLoginActivity.class.getName());

        login("13800000000", "secret1");
        press(room.findViewById(R.id.anchorGift));
        // The coin count is looked up inside the foreground view, so the panel's own field is
        // read.
        TextView coins = room.findViewById(R.id.foreground).findViewById(R.id.chinaCoinCount);
        // Right after login the panel shows 100 coins for this account.
        assertTrue(waitFor(() -> "100".equals(coins.getText().toString())));
        assertEquals("each cell shows its gift's price", "10中国币", ((TextView) ((View) waitForText(room, "鲜花").getParent()).findViewById(R.id.giftCoin)).getText().toString());
        assertEquals("500中国币", ((TextView) ((View) waitForText(room, "跑车").getParent()).findViewById(R.id.giftCoin)).getText().toString());
        // 鲜花 costs 10, so sending it takes the panel from 100 to 90.
        pressRow(waitForText(room, "鲜花"));
        press(room.findViewById(R.id.sendGift));
        assertTrue("the panel's coins drop by the gift's price", waitFor(() -> "90".equals(coins.getText().toString())));
        pressRow(waitForText(room, "跑车"));
        press(room.findViewById(R.id.sendGift));
        // 跑车 costs 500, more than the 90 left. The filter picks the showing dialog that holds
        // click_view_ok and skips any other dialogs shown earlier.
        Dialog shortage = waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.click_view_ok) != null).findFirst().orElse(null), "coin shortage dialog");
        press(shortage.findViewById(R.id.click_view_ok));
        waitForStarted(MemberChargeActivity.class.getName());

        // On the receiving side, logged in as 13900000002, the coin log for uid 20002 must list
        // 收到礼物 for the gift sent to U2.
        logout();
        login("13900000002", "anchor2");
        assertNotNull("the gift in the anchor's coin log", waitForText(open(new Intent(RuntimeEnvironment.getApplication(), MyChinaCoinActivity.class)
                .putExtra("uid", 20002)), "收到礼物"));
    }
}

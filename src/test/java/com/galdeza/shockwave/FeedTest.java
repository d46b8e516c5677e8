/*
 * A Robolectric test of the home feed against one ReplacementServer shared by the class. It checks
 * that the home fragment inside MainActivity shows the tabs sent by the server. A separately
 * hosted HomeFragment is then used to walk from the first channel's columns to the channel, star
 * and classification screens. channel finds a child HomeChannelFragment by its "cid" argument once
 * that fragment's view holds a list. scrollTo scrolls a RecyclerView in half-height steps until a
 * row shows the wanted text.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdeza.shockwave.ui.ClassificationActivity;
import com.galdeza.shockwave.ui.HomeChannelActivity;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.StarDetailActivity;
import com.galdeza.shockwave.ui.SubscriptionsActivity;
import com.galdeza.shockwave.ui.fragment.HomeChannelFragment;
import com.galdeza.shockwave.ui.fragment.HomeFragment;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.galdeza.shockwave.ListsSearchTest.list;
import static com.galdeza.shockwave.ShellTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the home feed takes its tabs from the server and each channel tab shows its page. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static boolean channelShows(Fragment home, String cid) {
        // True only once channel finds a fully built page for that cid.
        return channel(home, cid) != null;
    }

    /**
     * Skips fragments that have no view yet or whose list at index 1 is not there. A null result
     * therefore means the page is not finished, not that the cid is unknown.
     */
    private static Fragment channel(Fragment home, String cid) {
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof HomeChannelFragment && cid.equals(f.getArguments().getString("cid")) && f.getView() != null
                    && list(f.getView(), 1) != null) return f;
        return null;
    }

    /** Scrolls the list down, as a user does, until a row shows the text. */
    private static TextView scrollTo(RecyclerView rows, String text) {
        // ScreenSteps.waitFor retries the lambda until it returns non-null. Each miss scrolls down
        // by half the list height: a 1000-pixel list moves 500 px per try, and rows bind as they
        // come into view.
        return ScreenSteps.waitFor(() -> {
            TextView shown = ScreenSteps.findText(rows, text);
            // Before layout the height is 0, so that try scrolls nothing and only the retry helps.
            if (shown == null) rows.scrollBy(0, rows.getHeight() / 2);
            return shown;
        }, text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // tab names measured as on a device
    public void homeShowsServerTabsAndChannelPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        // The server sends four tabs, 推荐 first and 小视频 last.
        assertTrue(waitFor(() -> tabs.getTabCount() == 4));
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("小视频", tabs.getTabAt(3).getText().toString());
        // canScrollHorizontally(1) is true only when the tab strip is wider than its space and can
        // still move right.
        assertTrue("the channel tabs scroll beside 频道", tabs.canScrollHorizontally(1));
        for (int i = 0; i < tabs.getTabCount(); i++)
            assertEquals("each name on one line", 1, ScreenSteps.findText(tabs, tabs.getTabAt(i).getText().toString()).getLineCount());
        assertTrue(waitFor(() -> channelShows(home, "tj/")));
        Fragment hosted = new HomeFragment(); // 推荐's column 热门 offers 更多, which opens the column as a channel
        ScreenSteps.host(hosted);
        // The 热门 header's parent also holds view_more. Pressing it must start HomeChannelActivity,
        // which is opened and has to show 长城纪录片.
        ScreenSteps.press(((View) ScreenSteps.waitFor(() -> ScreenSteps.findText(hosted.getView(), "热门"), "推荐's column").getParent()).findViewById(R.id.view_more));
        assertNotNull(ScreenSteps.waitForText(ScreenSteps.open(ScreenSteps.waitForStarted(HomeChannelActivity.class.getName())), "长城纪录片"));

        // 推荐 lays out each column as the server says (热门 two a row, 精选 three a row, 明星 the stars' block) under a notice
        View tj = channel(hosted, "tj/").getView();
        // The hosted fragment's "tj/" page is used, not the one inside MainActivity.
        RecyclerView rows = tj.findViewById(R.id.home_list);
        assertNotNull(ScreenSteps.waitForText(hosted.getActivity(), "今晚20:00 足球之夜直播"));
        // findContainingViewHolder maps each found label back to its row so that the row's view
        // type can be compared with the type expected for its column.
        assertEquals("热门 (H)", 6, rows.findContainingViewHolder(scrollTo(rows, "会员电影")).getItemViewType());
        assertEquals("精选 (V)", 51, rows.findContainingViewHolder(scrollTo(rows, "草原之歌")).getItemViewType());
        TextView star = scrollTo(rows, "林小雨");
        assertEquals("明星 (M)", 11, rows.findContainingViewHolder(star).getItemViewType());
        // The star's image sits under the same parent as the star's name, and pressing it opens
        // StarDetailActivity.
        ScreenSteps.press(((View) star.getParent()).findViewById(R.id.image));
        Activity starPage = ScreenSteps.open(ScreenSteps.waitForStarted(StarDetailActivity.class.getName()));
        assertNotNull(ScreenSteps.waitForText(starPage, "人气值"));
        assertNotNull("the star's related videos", ScreenSteps.waitForText(starPage, "长城纪录片"));
        // its chip 纪录片 opens the classification screen on that category
        ScreenSteps.press(ScreenSteps.findText(tj.findViewById(R.id.classification_layout), "纪录片"));
        Activity sorted = ScreenSteps.open(ScreenSteps.waitForStarted(ClassificationActivity.class.getName()));
        assertNotNull(ScreenSteps.waitForText(sorted, "故宫的四季"));
        // The classification screen must list only 纪录片 rows, so 会员电影 from another column must be
        // absent.
        assertNull("only 纪录片's rows", ScreenSteps.findText(sorted.getWindow().getDecorView(), "会员电影"));

        tabs.getTabAt(1).select();
        // Idling lets the newly selected tab build its channel fragment before the wait checks for
        // cid "tv".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> channelShows(home, "tv")));

        // channel_seting opens SubscriptionsActivity; the intent is read straight from
        // MainActivity's started queue.
        ScreenSteps.press(home.getView().findViewById(R.id.channel_seting));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionsActivity.class.getName(), edit.getComponent().getClassName());
    }
}

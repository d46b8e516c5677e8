package com.galdeza.shockwave;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galdeza.shockwave.ui.HomeChannelActivity;
import com.galdeza.shockwave.ui.MainActivity;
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

import static com.galdeza.shockwave.ListsSearchTest.list;
import static com.galdeza.shockwave.ShellTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof HomeChannelFragment && cid.equals(f.getArguments().getString("cid")) && f.getView() != null
                    && list(f.getView(), 1) != null) return true;
        return false;
    }

    @Test
    public void homeShowsServerTabsAndChannelPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        assertTrue(waitFor(() -> tabs.getTabCount() == 4));
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("小视频", tabs.getTabAt(3).getText().toString());
        assertTrue(waitFor(() -> channelShows(home, "tj/")));
        Fragment hosted = new HomeFragment(); // 推荐's column 热门 offers 更多, which opens the column as a channel
        ScreenSteps.host(hosted);
        ScreenSteps.press(((View) ScreenSteps.waitFor(() -> ScreenSteps.findText(hosted.getView(), "热门"), "推荐's column").getParent()).findViewById(R.id.view_more));
        assertNotNull(ScreenSteps.waitForText(ScreenSteps.open(ScreenSteps.waitForStarted(HomeChannelActivity.class.getName())), "长城纪录片"));

        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> channelShows(home, "tv")));

        ScreenSteps.press(home.getView().findViewById(R.id.channel_seting));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionsActivity.class.getName(), edit.getComponent().getClassName());
    }
}

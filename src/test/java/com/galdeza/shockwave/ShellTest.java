/*
 * Covers the main shell, the program router and the analytics probes against one ReplacementServer
 * shared by the class. The shell test starts MainActivity on a first run, passes the guide, visits
 * each tab, reads the settings fetched from the server and presses back twice. The router tests
 * call ProgramLauncher.launchProgram with Programs of each type and read the activity it starts.
 * Some types need a server answer first, so those checks poll with this class's own waitFor.
 */
package com.galdeza.shockwave;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.galdeza.shockwave.application.ShockwaveApplication;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.shortvideo.ui.activity.ShortVideoActivity;
import com.galdeza.shockwave.ui.AnchorLiveActivity;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.fragment.ConfigFragment;
import com.galdeza.shockwave.ui.fragment.DiscoveryFragment;
import com.galdeza.shockwave.ui.fragment.HomeFragment;
import com.galdeza.shockwave.ui.fragment.LiveFragment;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (main shell), 3 (program router) and 38 (analytics probes). */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, at most 5 s. */
    static boolean waitFor(BooleanSupplier condition) {
        // Unlike ScreenSteps.waitFor, this waits at most 5 s, checks the condition before idling
        // at all, and returns the current result as soon as it is interrupted.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // tab names measured as on a device
    public void mainShellRefusesForeignSignatureShowsTabsGuideConfigAndExitsOnDoubleBack() {
        // Setting the flag to false makes MainActivity show the guide pager, which the test then
        // passes.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("isGuideShowed", false); // first run
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The build is not signed with the maker's certificate: the check refuses, onCreate still runs to the end.
        assertTrue(ShadowToast.showedToast("签名被串改,请从正规渠道获取本应用."));
        // The activity is finishing, but its views still work, so the rest of the shell is tested
        // on it.
        assertTrue(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.guide_pager).getVisibility());
        ScreenSteps.passGuide(main);
        assertEquals(View.GONE, main.findViewById(R.id.guide_pager).getVisibility());

        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Each row gives the tab label, the fragment tag, the expected
        // ShockwaveApplication.homeTab value and the fragment class.
        String[][] tabScreens = {{"直播", "media", "live", LiveFragment.class.getName()}, {"发现", "touch", "discovery", DiscoveryFragment.class.getName()},
                {"我的", "config", "my", ConfigFragment.class.getName()}, {"首页", "home", "index", HomeFragment.class.getName()}};
        for (String[] t : tabScreens) {
            // The label is polled for inside the tab widget until it is laid out, then press taps
            // its clickable parent.
            ScreenSteps.press(ScreenSteps.waitFor(() -> ScreenSteps.findText(tabs.getTabWidget(), t[0]), "the tab bar's " + t[0]));
            assertEquals(t[2], ShockwaveApplication.homeTab);
            assertEquals(t[3], main.getSupportFragmentManager().findFragmentByTag(t[1]).getClass().getName());
            assertFalse("no lone close mark over the " + t[0] + " tab bar", main.findViewById(R.id.close_banner).isShown());
            // Only on the live tab must "中国网红" fit on one line; the native graphics mode measures
            // the text as a device would.
            if (t[0].equals("直播")) assertEquals("中国网红 on one line", 1, ScreenSteps.waitFor(() -> ScreenSteps.findText(main.getWindow().getDecorView(), "中国网红"), "中国网红").getLineCount());
        }

        AppPreferences prefs = AppPreferences.getInstance(main);
        // The lottery URL comes from the server, so it is polled until it ends with
        // /web/lottery.html.
        assertTrue(waitFor(() -> prefs.getString("lottery_url") != null && prefs.getString("lottery_url").endsWith("/web/lottery.html")));
        assertEquals("1", prefs.getString("barragePrice"));

        // The system applies the manifest's orientation, which Robolectric leaves to the test.
        main.setRequestedOrientation(activityInfo(main).screenOrientation);
        // The toast count is taken before the presses, so the second press can be shown to add
        // nothing.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_msg_exit), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        // The first press adds one toast; if the second asked again, the count would be toasts +
        // 2.
        assertEquals("the second press exits instead of asking again", toasts + 1, ShadowToast.shownToastCount());
    }

    /**
     * Reads the activity's manifest entry; a NameNotFoundException is turned into a test failure.
     */
    private static android.content.pm.ActivityInfo activityInfo(MainActivity main) {
        try {
            return main.getPackageManager().getActivityInfo(main.getComponentName(), 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void routerOpensEachTypeOnItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        String[][] routes = {
                {"program", PlayerActivity.class.getName()},
                {"series", PlayerActivity.class.getName()},
                {"live", PlayerActivity.class.getName()},
                {"topic", WebViewActivity.class.getName()},
                {"ugcLive", AnchorLiveActivity.class.getName()},
                {"shortVideo", ShortVideoActivity.class.getName()}};
        for (String[] route : routes) {
            // Every route uses the same id, media and URL, so only the type decides the screen.
            // Each started intent must carry the docID and the type through.
            Program p = new Program("X1", "m1", server.baseUrl() + "/web/x.html", route[0], "标题");
            ProgramLauncher.launchProgram(app, p);
            Intent next = shadowOf(app).getNextStartedActivity();
            // route[0] is the assertion message, so a failure names the type that went wrong.
            assertEquals(route[0], route[1], next.getComponent().getClassName());
            assertEquals("X1", next.getStringExtra("docID"));
            assertEquals(route[0], next.getStringExtra("type"));
        }
    }

    @Test
    public void routerResolvesAnchorThroughServerAndRefusesUnknownTypes() {
        Application app = RuntimeEnvironment.getApplication();
        // The type "zhubo" is not opened directly. The anchor is looked up on the server first,
        // and the intent that follows carries type "ugcLive".
        ProgramLauncher.launchProgram(app, new Program("U1", "u1", "小美的直播间", "zhubo"));
        // peek leaves the intent queued, so getNextStartedActivity can still read it below.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AnchorLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ugcLive", next.getStringExtra("type"));

        ProgramLauncher.launchProgram(app, new Program("X9", "m9", "未知", "vr360"));
        // An unrecognised type shows its toast synchronously and starts nothing.
        assertEquals("版本暂不支持", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ProgramLauncher.launchProgram(app, new Program("NOPE", "m0", "没有", "zhubo"));
        // An id the server does not know ends in the failure toast once the lookup returns, and
        // again no activity starts.
        assertTrue(waitFor(() -> app.getString(R.string.anchor_request_fail).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appStartAndHomeTabReachTheProbeServer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Probes are matched by the host and path they start with and by their eventid value; both
        // are polled, because they are sent from other threads.
        assertTrue(waitFor(() -> server.probes().stream().anyMatch(p -> p.startsWith("app.sta.media.example/app.js") && p.contains("eventid=1300"))));
        assertTrue(waitFor(() -> server.probes().stream().anyMatch(p -> p.contains("eventid=1100") && p.contains("uri=tj"))));
    }
}

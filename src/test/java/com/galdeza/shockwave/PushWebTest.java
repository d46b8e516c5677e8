/*
 * Exercises push delivery and the web screens against one ReplacementServer shared by every test
 * in the class. Push tests initialise the PushManager, deliver a JSON payload as UTF-8 bytes and
 * idle the main looper, so the notification is posted before the NotificationManager shadow is
 * read. Web tests build WebViewActivity from an intent, locate its HTML5WebView with find, and
 * read the last URL its shadow loaded; fetch then reads that page back from the server. The
 * notification-list and deep-link tests check which activity each tap or link records.
 */
package com.galdeza.shockwave;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galdeza.shockwave.model.eventbus.EventUserLogin;
import com.galdeza.shockwave.moudle.launch.ui.activity.LaunchActivity;
import com.galdeza.shockwave.notification.MsgService;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.widget.HTML5WebView;
import com.galdeza.stubserver.ReplacementServer;
import com.igexin.sdk.PushManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 35 (push notifications) and 36 (web pages and deep links). */
@RunWith(RobolectricTestRunner.class)
public class PushWebTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pushedMessageBecomesANotificationWhoseTapOpensTheProgram() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Initialising registers the client; the server is later expected to hold its id under
        // AppConstants.packageKey.
        PushManager.getInstance().initialize(app);
        String payload = "{\"docID\":\"P1\",\"mediaId\":\"v1\",\"type\":\"program\",\"title\":\"长城纪录片\",\"content\":\"今晚首播\",\"hostId\":\"20001\",\"isVisited\":false}";
        // The payload carries a docID, a mediaId and type "program";
        // messageWithoutProgramIsNotShown sends one without them and expects no notification.
        assertTrue(PushManager.getInstance().deliver(app, payload.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        // The client id reaches preferences only after a round trip to the server on another
        // thread, so the comparison is polled rather than read once.
        assertTrue("the server keeps the push client id", ScreenSteps.waitFor(() -> AppPreferences.getInstance(app).getString("clientid").equals(server.pushId(AppConstants.packageKey))));

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("长城纪录片", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今晚首播", shown.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, and the tap
        // is simulated by handing that intent straight to MsgService.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MsgService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildIntentService(MsgService.class, tap).handleIntent();
        Intent launch = shadowOf(app).getNextStartedActivity();
        // With no activity of the app running, the service starts LaunchActivity rather than going
        // straight to the player.
        assertEquals("the app is not running: it is launched", LaunchActivity.class.getName(), launch.getComponent().getClassName());

        // Marking the guide as shown and setting VersionCode takes MainActivity past its first-run
        // screens, so it acts on the pending message.
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.putBoolean("isGuideShowed", true);
        prefs.putInt("VersionCode", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // MainActivity opens the pushed program on PlayerActivity with the payload's docID, and
        // the unread count is back to 0.
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("P1", opened.getStringExtra("docID"));
        assertEquals(0, prefs.getInt("NotificationAmount"));
    }

    @Test
    public void messageWithoutProgramIsNotShown() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app);
        // Here the return value of deliver is not checked; what matters is that a message with no
        // docID or type yields no notification.
        PushManager.getInstance().deliver(app, "{\"title\":\"空消息\",\"content\":\"x\"}".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void webPageLoadsItsUrlAndReloadsSignedAfterLogin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "帮助").setData(Uri.parse("http://help.example/term/hdtv/help.html"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        HTML5WebView view = find(page.getWindow().getDecorView());
        assertEquals("http://help.example/term/hdtv/help.html", shadowOf(view).getLastLoadedUrl());

        // login types into the login screen and waits until the account manager reports a user.
        ScreenSteps.login("13800000000", "secret1");
        String signed = server.baseUrl() + "/web/after-login.html";
        do {  // the token is signed with the time; wait for one whose base64 holds a '+'
            // Each pass moves the looper clock on by 7 ms, so the next EventUserLogin is signed at
            // a different time. The loop ends once a token with '+' is loaded, and the fetch below
            // then shows that such a parames value still reaches the server intact.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(7));
            EventBus.getDefault().post(new EventUserLogin(signed));
        } while (!shadowOf(view).getLastLoadedUrl().contains("+"));
        // The signed address is the event's URL with the token appended as the parames query
        // value.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(signed + "?parames="));
        assertEquals("the page is loaded for its user", "<html><body>after-login.html uid=10001</body></html>", fetch(shadowOf(view).getLastLoadedUrl()));
        ScreenSteps.logout();

        // press climbs from the back image to its nearest clickable parent and taps it, which
        // finishes the page.
        ScreenSteps.press(page.findViewById(R.id.image_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageWithoutAddressOpensEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("title", "帮助");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // With no data URI the web view is never given a URL, so its shadow's last loaded URL
        // stays null.
        assertNull(shadowOf(find(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void tappedNotificationKeepsTheListInStepWithItsMessages() {
        Application app = RuntimeEnvironment.getApplication();
        com.galdeza.shockwave.dao.NotificationMessageDao dao = com.galdeza.shockwave.dao.GreenDaoHelper.getInstance(app).getNotificationMessageDao();
        // Clearing the table first makes the three rows below the only messages, whatever earlier
        // tests stored.
        dao.deleteAll();
        String[][] rows = {{"P1", "长城纪录片"}, {"P2", "草原之歌"}, {"P3", "长城纪录片"}}; // newest first
        // The dates are 3000, 2999 and 2998 ms, so P1, P2 and P3 sort newest first; their mediaIds
        // are v0, v1 and v2.
        for (int i = 0; i < rows.length; i++)
            dao.insert(new com.galdeza.shockwave.dao.NotificationMessage(null, rows[i][0], "v" + i, rows[i][1], "", "program", "", "",
                    new java.util.Date(3000 - i), false, "", ""));
        com.galdeza.shockwave.ui.NotificationActivity list = Robolectric.buildActivity(com.galdeza.shockwave.ui.NotificationActivity.class).setup().get();
        android.view.ViewGroup container = list.findViewById(R.id.container);
        // The ListView is taken to be the container's last child.
        android.widget.ListView view = (android.widget.ListView) container.getChildAt(container.getChildCount() - 1);
        // Position 2 is P3, which has the same title as P1. The tap must open P3's own docID, not
        // that of the first row with the same title.
        view.performItemClick(null, 2, 2); // the later 长城纪录片
        assertEquals("P3", shadowOf(list).getNextStartedActivity().getStringExtra("docID"));
        // The adapter's items are titles, so item 0 is P1's title.
        assertEquals("长城纪录片", view.getAdapter().getItem(0));
        view.performItemClick(null, 0, 0);
        assertEquals("the row shown first opens its own message", "P1", shadowOf(list).getNextStartedActivity().getStringExtra("docID"));
    }

    @Test
    public void deepLinkIsHandledByTheProxyWhichFinishes() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("shockwave://live?md=c1"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // queryIntentActivities resolves the browsable view intent through the manifest, and
        // WebProxyActivity must be its first match.
        assertEquals(WebProxyActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(link, 0).get(0).activityInfo.name);
        WebProxyActivity proxy = Robolectric.buildActivity(WebProxyActivity.class, link).setup().get();
        // The proxy finishes during setup and starts no other activity for this link.
        assertTrue(proxy.isFinishing());
        assertNull(shadowOf(proxy).getNextStartedActivity());
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the whole body in
     * one token. An empty body makes next() throw NoSuchElementException.
     */
    private static String fetch(String url) throws java.io.IOException {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * Searches the tree depth first, testing each view before its children in order, and returns
     * the first HTML5WebView found, or null if there is none.
     */
    private static HTML5WebView find(android.view.View v) {
        if (v instanceof HTML5WebView) return (HTML5WebView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                HTML5WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }
}

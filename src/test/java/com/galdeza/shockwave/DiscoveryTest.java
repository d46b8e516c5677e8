/*
 * Drives the discovery tab, the settings screen, the feedback screen and the shake screen under
 * Robolectric against one stub server that lives for the whole class. The row and clickRow helpers
 * find list rows by their exact text and press them. Most checks poll with waitFor, since the
 * screens load their data from the server in the background. Navigation is checked through the
 * shadow activity's queue of started intents.
 */
package com.galdeza.shockwave;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.ui.ActivitiesActivity;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.SettingActivity;
import com.galdeza.shockwave.ui.ShakeActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.stubserver.ReplacementServer;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.galdeza.shockwave.ShellTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 32 (shake), 33 (Discovery tab and Settings) and 34 (feedback). */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    /**
     * Shared by every test in the class; expected URLs are built from its baseUrl, so they match
     * whatever address it listens on.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // Started before any test, because screens fetch from it as soon as they are set up.
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test in the class.
        server.stop();
    }

    /** The list row showing this text, scrolled into view. */
    static View row(View root, String text) {
        // The list is looked up with the argument 1, exactly as given to ListsSearchTest.list.
        RecyclerView list = ListsSearchTest.list(root, 1);
        // Visits each adapter position in turn, because a RecyclerView only has child views for
        // the rows on screen; a row further down has no view until it is scrolled to.
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            // Idling runs the layout pass the scroll requested; without it the children would
            // still show the old position.
            shadowOf(Looper.getMainLooper()).idle();
            // Every attached child is searched, not only the one at pos, so a row already on
            // screen is found before pos reaches it.
            for (int i = 0; i < list.getChildCount(); i++) {
                ArrayList<View> found = new ArrayList<>();
                // FIND_VIEWS_WITH_TEXT matches any view whose text contains the query, ignoring
                // case. The check below therefore keeps only exact matches, so a longer label
                // holding the same words is not taken. It casts every hit to TextView and returns
                // the whole row, not the label.
                list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                for (View v : found) if (((TextView) v).getText().toString().equals(text)) return list.getChildAt(i);
            }
        }
        // Reached only when no position has a row with exactly this text, so the failure names the
        // missing text.
        throw new AssertionError("no row " + text);
    }

    /** Clicks the row showing this text, where its click listener sits. */
    static void clickRow(View root, String text) {
        View r = row(root, text);
        // Presses the clickable view that ListsSearchTest.clickable finds inside the row, not the
        // row itself.
        ScreenSteps.press(ListsSearchTest.clickable(r));
    }

    @Test
    public void discoveryRowsOpenTheirScreens() {
        // setup() takes the activity through create, start and resume, so the tab host and its
        // fragments exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("touch");
        // Lets the tab switch's fragment transaction run; until then the fragment's view is null.
        shadowOf(Looper.getMainLooper()).idle();
        View discovery = main.getSupportFragmentManager().findFragmentByTag("touch").getView();
        // Waits until the list picked with the argument 6 has bound rows, meaning the tab's server
        // data has arrived.
        assertTrue(waitFor(() -> ListsSearchTest.list(discovery, 6) != null && ListsSearchTest.list(discovery, 6).getChildCount() > 0));
        // The lottery row is expected to open the URL stored under lottery_url, so the test waits
        // until the app has saved the server's URL there before clicking.
        assertTrue(waitFor(() -> server.baseUrl().concat("/web/lottery.html")
                .equals(AppPreferences.getInstance(main).getString("lottery_url"))));

        clickRow(discovery, "试试手气");
        // getNextStartedActivity removes the intent from the queue, so each later call sees only
        // the next click's intent.
        Intent lottery = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/web/lottery.html", lottery.getDataString());

        clickRow(discovery, "活动中心");
        assertEquals(ActivitiesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // No user is logged in during this test, so the create row is expected to lead to the
        // login screen.
        clickRow(discovery, "我要创作");
        assertEquals("creating needs a login", UserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSwitchPushOffClearTheCacheAndOpenFeedback() throws Exception {
        // A 4096-byte file in the cache directory gives the clear action something to delete and a
        // size to reset.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        Files.write(cached.toPath(), new byte[4096]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = settings.getWindow().getDecorView();
        // Waits until the list picked with the argument 8 has bound rows, so the rows below can be
        // found.
        assertTrue(waitFor(() -> ListsSearchTest.list(root, 8) != null && ListsSearchTest.list(root, 8).getChildCount() > 0));
        // The push manager is initialized with this screen before deliver is used to test whether
        // push is on.
        PushManager.getInstance().initialize(settings);

        // The first press on the row's switch turns push off, so a delivered message is refused.
        // The row is looked up again before each press, in case rebinding replaced its views.
        ScreenSteps.press(row(root, "通知提醒").findViewById(R.id.slip_button));
        assertFalse("push off", PushManager.getInstance().deliver(settings, "{}".getBytes()));
        // A second press toggles it back, and delivery is accepted again.
        ScreenSteps.press(row(root, "通知提醒").findViewById(R.id.slip_button));
        assertTrue("push on again", PushManager.getInstance().deliver(settings, "{}".getBytes()));

        clickRow(root, "清除缓存");
        // Clearing asks for confirmation first; btn_right on the latest dialog confirms it.
        ScreenSteps.press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertFalse("cache cleared", cached.exists());
        // After deletion the row's size label is expected to read 0KB.
        assertEquals("0KB", ((TextView) row(root, "清除缓存").findViewById(R.id.cache_size)).getText().toString());

        clickRow(root, "反馈意见");
        // FeedBackActivity is in this test's package, so it needs no import.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackRefusesEmptyTextSendsTextAndGetsTheDevReply() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The preferences file the feedback screen keeps its conversation in; the test reads
        // replies from it.
        SharedPreferences conversation = feedback.getSharedPreferences("umeng_fb", Context.MODE_PRIVATE);
        // Sending with both fields empty should be refused with a toast.
        ScreenSteps.press(feedback.findViewById(R.id.btn_feedback));
        // Lets the toast posted by the click run before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("反馈意见不能为空！", ShadowToast.getTextOfLatestToast());
        // No replies key means nothing was sent or synced on the refused attempt.
        assertFalse(conversation.contains("replies"));

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("播放卡顿");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText("13800000000");
        ScreenSteps.press(feedback.findViewById(R.id.btn_feedback));
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
        // The test takes a true result from devReply as proof the text reached the server; it also
        // attaches the developer's reply to that message.
        assertTrue("arrived on the server", server.devReply("播放卡顿", "已修复，请更新"));

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("谢谢");
        // A second send is what syncs the conversation, bringing back the reply the server now
        // holds.
        ScreenSteps.press(feedback.findViewById(R.id.btn_feedback));
        // Polls the stored replies string until it contains the reply text; an empty default keeps
        // contains from failing on a missing key.
        assertTrue("dev reply synced", waitFor(() -> conversation.getString("replies", "").contains("已修复，请更新")));
    }

    /** With Bluetooth scanning allowed, the shake screen scans for beacons while shown and stops when paused. */
    @Test
    public void shakeScansForBeaconsWhileShown() {
        // Granted before the screen is built, so its scan starts in setup rather than waiting on a
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN");
        org.robolectric.android.controller.ActivityController<ShakeActivity> shake = Robolectric.buildActivity(ShakeActivity.class).setup();
        // Exactly one low-energy scan callback is registered while the screen is resumed.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
        shake.pause();
        // Pausing must unregister it, leaving no callbacks.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void shakeAsksTheServerAndItsResultOpensTheWebPage() {
        // Logs in straight through the account manager with uid 10001, skipping the login screen.
        UserAccountManager.getInstance(RuntimeEnvironment.getApplication())
                .login("13800000000", "secret1", new Gson().fromJson("{\"uid\":10001}", UserProfile.class));
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Robolectric's sensor manager has no accelerometer until one is added; without it
        // getDefaultSensor would return null.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // a user shakes once the screen has loaded its sounds (on a thread of their own)
        assertTrue(waitFor(() -> ((Map<?, ?>) ReflectionHelpers.getField(shake, "soundIds")).size() == 2));

        // Sends a still reading and then one of 100 on all three axes, 100 ms apart in wall time,
        // so consecutive events differ in both value and time.
        for (float a : new float[]{0, 100}) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{a, a, a}).build());
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
        }
        // Advances the main looper by 2.1 s so delayed work posted after the shake runs.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // The server's result is shown in a popup window; the test polls until it exists and is
        // showing.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("摇一摇", ((TextView) popup.findViewById(R.id.shake_item_title)).getText().toString());
        ScreenSteps.press(popup.findViewById(R.id.shake_item_linearLayout));
        Intent web = shadowOf(shake).getNextStartedActivity();
        assertNotNull(web);
        // Pressing the popup's item opens the shake web page served by the stub server.
        assertEquals(server.baseUrl() + "/web/shake.html", web.getDataString());
    }
}

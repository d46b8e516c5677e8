/*
 * Tests an anchor's path to going live: the upload button on the media tab, the create menu, the
 * record screen's permissions, share and start, the live chat room, ending a broadcast, and some
 * streaming-library classes. goLive chains a login, the upload press, the menu's first item and
 * opening the started record screen with camera and mic granted, then starts and waits for the
 * live view. Two tests build on goLive. One stub server serves every test, and each test is logged
 * out afterwards. ScreenSteps supplies the pressing, polling, finding and opening helpers.
 */
package com.galdeza.shockwave;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdeza.libs.stream.Streamer;
import com.galdeza.libs.stream.base.ImgBeautyProFilter;
import com.galdeza.libs.stream.filter.CNAudioEffectFilter;
import com.galdeza.libs.stream.filter.CNAudioReverbFilter;
import com.galdeza.libs.stream.filter.CNKsyAudioEffectFilter;
import com.galdeza.libs.stream.filter.CNKsyAudioReverbFilter;
import com.galdeza.libs.stream.model.ActivityConfig;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.MyVideoActivity;
import com.galdeza.shockwave.ui.RecordLiveActivity;
import com.galdeza.stubserver.ReplacementServer;
import com.google.gson.Gson;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.galdeza.shockwave.ScreenSteps.findText;
import static com.galdeza.shockwave.ScreenSteps.login;
import static com.galdeza.shockwave.ScreenSteps.logout;
import static com.galdeza.shockwave.ScreenSteps.open;
import static com.galdeza.shockwave.ScreenSteps.press;
import static com.galdeza.shockwave.ScreenSteps.waitFor;
import static com.galdeza.shockwave.ScreenSteps.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: an anchor goes live from the live tab: channel check, the create menu, the record screen, the stream. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveTest {
    /**
     * One stub server for the class; server.calls counts the requests it receives.
     */
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // Started before any test, since screens call it during setup.
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after every test has finished.
        server.stop();
    }

    @After
    public void signOut() {
        // Logs out after each test, so a login in one test leaves no session for the next.
        logout();
    }

    private static View pressUpload() {
        // Builds and sets up the main screen, then shows its tab tagged media.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("media");
        // Lets the tab's fragment transaction run so its view can be found.
        ScreenSteps.idle();
        View live = main.getSupportFragmentManager().findFragmentByTag("media").getView();
        // Presses upload; the test that calls this returns the tab's view, and each caller checks
        // what follows.
        press(live.findViewById(R.id.iv_main_upload_video));
        return live;
    }

    /** From the live tab's create menu to the live record screen. */
    private static RecordLiveActivity goLive() {
        // This account's channel is expected to be 10001, which is checked on the started intent
        // below.
        login("13800000000", "secret1");
        pressUpload();
        // Polls for the latest popup window and fails with the label create menu if none appears.
        PopupWindow menu = ScreenSteps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "create menu");
        ViewGroup items = (ViewGroup) menu.getContentView();
        // The first item must be the live entry before it is pressed.
        assertEquals("直播", ((TextView) items.getChildAt(0)).getText().toString());
        press(items.getChildAt(0));
        // Returns the intent that started the record screen, whose extras the test then checks and
        // reuses.
        Intent record = waitForStarted(RecordLiveActivity.class.getName());
        assertEquals("the anchor's channel", "10001", record.getStringExtra("channelId"));

        // Granted before the screen opens, so setup proceeds to the preview without stopping at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Launches the record screen from the very intent the menu produced, so its channel and
        // activity extras are kept.
        RecordLiveActivity anchor = (RecordLiveActivity) open(record);
        ((EditText) anchor.findViewById(R.id.room_name)).setText("今晚唱歌");
        press(anchor.findViewById(R.id.start_record));
        // The streamer_live view becoming visible is what this test treats as being live.
        assertTrue("live", waitFor(() -> anchor.findViewById(R.id.streamer_live).getVisibility() == View.VISIBLE));
        return anchor;
    }

    /** Once live, the anchor is in the activity's chat room: another member's line shows in the record screen's chat list. */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone screen: the chat list lies over the preview
    public void liveAnchorSeesAnotherMembersChatLine() {
        RecordLiveActivity anchor = goLive();
        // The activityId extra names the chat group the anchor joins.
        String room = anchor.getIntent().getStringExtra("activityId");
        // Polls until that group is among the joined groups, so a delivered message has a member
        // to reach.
        assertTrue("joined " + room, waitFor(() -> TIMManager.getInstance().getJoinedGroupIds().contains(room)));
        // A second member, viewer2, joins the same group with a listener that accepts every
        // message.
        TIMManager.getInstance().join(room, "viewer2", msgs -> true);
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // The text element carries the JSON form the chat list reads: a type field of message and
        // the line's text in mbody.
        elem.setText("{\"type\":\"message\",\"mbody\":\"主播加油\"}");
        msg.addElement(elem);
        TIMManager.getInstance().deliver(TIMConversationType.Group, room, "viewer2", msg);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list takes a pending line every 500 ms
        assertNotNull(waitFor(() -> findText(anchor.findViewById(R.id.chat_message), "主播加油"), "their line in the chat list"));
        TextView viewers = anchor.findViewById(R.id.viewers);
        // Advances 30 s of main-looper time so the periodic viewer-count refresh runs after
        // viewer2 joined.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue("the viewer count refreshes each interval", waitFor(() -> "2人".equals(viewers.getText().toString())));
    }

    @Test
    public void anchorGoesLiveAndEnds() {
        RecordLiveActivity anchor = goLive();

        // Back on a live screen asks for confirmation instead of leaving at once.
        anchor.onBackPressed();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_right);
        assertEquals("确定", confirm.getText().toString());
        press(confirm);
        // After confirming, the end view shows and the live view is hidden.
        assertTrue("end screen", waitFor(() -> anchor.findViewById(R.id.streamer_end).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, anchor.findViewById(R.id.streamer_live).getVisibility());
        // The result line is only checked for its ending, since the viewer number it begins with
        // may vary.
        assertTrue("result", waitFor(() -> ((TextView) anchor.findViewById(R.id.end_view)).getText().toString().endsWith("人看过")));

        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(3);
        // The room name set in goLive must appear there, showing the ended broadcast was recorded.
        assertNotNull("直播回放 lists the broadcast on open", ScreenSteps.waitForText(mine, "今晚唱歌"));
    }

    /** WeChat Moments is the record screen's default share target: its share is cancelled (no WeChat here), then the live starts. */
    @Test
    public void liveStartsAfterTheShareIsCancelled() {
        login("13800000000", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Builds the record screen directly with the extras the menu would give, skipping the tab
        // and the menu.
        RecordLiveActivity anchor = Robolectric.buildActivity(RecordLiveActivity.class,
                new Intent().putExtra("channelId", "10001").putExtra("activityId", "A9")).setup().get();
        // Half a second of looper time lets the screen apply its default share choice before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(((CompoundButton) anchor.findViewById(R.id.btn_circle)).isChecked());
        ((EditText) anchor.findViewById(R.id.room_name)).setText("今晚唱歌");
        press(anchor.findViewById(R.id.start_record));
        // With no share app to open, the share is cancelled and a toast says so.
        assertTrue(waitFor(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast())));
        // Right after the cancel the stream has not started yet.
        assertEquals(View.GONE, anchor.findViewById(R.id.streamer_live).getVisibility());
        // A further second of looper time lets the start that follows the cancel run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("live", waitFor(() -> anchor.findViewById(R.id.streamer_live).getVisibility() == View.VISIBLE));
    }

    @Test
    public void unverifiedAnchorIsAskedToVerify() {
        // Logs in an account this test expects the server to treat as unverified.
        UserAccountManager.getInstance(RuntimeEnvironment.getApplication())
                .login("13900009999", "x", new Gson().fromJson("{\"uid\":30001}", UserProfile.class));
        pressUpload();
        assertTrue("verify dialog", waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "实名认证") != null));
        // The verify dialog replaces the create menu, so no popup window was shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void recordScreenAsksForCameraAndMic() {
        login("13800000000", "secret1");
        // No permissions are granted here, so setup is expected to request them.
        RecordLiveActivity anchor = Robolectric.buildActivity(RecordLiveActivity.class,
                new Intent().putExtra("channelId", "10001").putExtra("activityId", "A9")).setup().get();
        String[] asked = shadowOf(anchor).getLastRequestedPermission().requestedPermissions;
        // containsAll lets the screen ask for more permissions than these two.
        assertTrue(java.util.Arrays.asList(asked).containsAll(java.util.Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
    }

    /** Closing the denied prompt resumes the screen (as on a device), which asks no second time. */
    @Test
    public void deniedPromptIsNotAskedAgainOnResume() {
        login("13800000000", "secret1");
        org.robolectric.android.controller.ActivityController<RecordLiveActivity> record = Robolectric.buildActivity(RecordLiveActivity.class,
                new Intent().putExtra("channelId", "10001").putExtra("activityId", "A9")).setup();
        // The request made during setup; the same object is compared below.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(record.get()).getLastRequestedPermission();
        // Answers request code 1 with -1, the platform's value for a denied permission, for both
        // entries.
        record.get().onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{-1, -1}); // both denied
        // Pausing and resuming repeats what a device does when the prompt closes.
        record.pause().resume();
        // The same request object means the resume made no new request.
        org.junit.Assert.assertSame("no new request", asked, shadowOf(record.get()).getLastRequestedPermission());
    }

    /** The record screen's flash button goes with its word 闪光 while a video is recorded. */
    @Test
    public void flashWordHidesWhileRecording() {
        login("13800000000", "secret1");
        // CreateUploadTest supplies a record screen with a camera available.
        Activity record = CreateUploadTest.recordScreenWithCamera();
        assertNotNull(findText(record.getWindow().getDecorView(), "闪光"));
        // Capture starts recording, which the visible timing view confirms.
        press(record.findViewById(R.id.btn_capture));
        assertEquals(View.VISIBLE, record.findViewById(R.id.timing).getVisibility());
        assertNull("no lone 闪光 while recording", findText(record.getWindow().getDecorView(), "闪光"));
    }

    /** The pro beauty filter answers with the ratios it was given. */
    @Test
    public void proBeautyFilterAnswersItsRatios() {
        // The filter is built on a fresh GLRender with the application context.
        ImgBeautyProFilter pro = new ImgBeautyProFilter(new GLRender(), RuntimeEnvironment.getApplication());
        pro.setGrindRatio(0.3f);
        pro.setWhitenRatio(0.5f);
        pro.setRuddyRatio(0.7f);
        // The floats are boxed and compared as lists, so each ratio must come back exactly as set.
        assertEquals(java.util.Arrays.asList(0.3f, 0.5f, 0.7f), java.util.Arrays.asList(pro.getGrindRatio(), pro.getWhitenRatio(), pro.getRuddyRatio()));
    }

    /** Releasing the voice effect or the reverb filter also releases the filter that does its work. */
    @Test
    public void audioFiltersReleaseTheFiltersThatDoTheirWork() {
        // Collects release calls in order, so the check below covers both which delegates were
        // released and in what sequence.
        java.util.List<String> released = new java.util.ArrayList<>();
        CNAudioEffectFilter effect = new CNAudioEffectFilter(1);
        CNAudioReverbFilter reverb = new CNAudioReverbFilter();
        // Replaces each filter's private delegate field with a subclass that records its doRelease
        // call; renaming a field breaks this reflection.
        ReflectionHelpers.setField(effect, "effectDelegate", new CNKsyAudioEffectFilter(1) { protected void doRelease() { released.add("effect"); } });
        ReflectionHelpers.setField(reverb, "reverbDelegate", new CNKsyAudioReverbFilter() { protected void doRelease() { released.add("reverb"); } });
        effect.release();
        reverb.release();
        // The effect delegate must be released first, then the reverb delegate, matching the
        // release calls above.
        assertEquals(java.util.Arrays.asList("effect", "reverb"), released);
    }

    /** After a start the server refuses and a stop, the streamer's next start creates its new activity on the server. */
    @Test
    public void streamerCreatesTheNextActivityAfterAFailedStart() {
        Streamer streamer = new Streamer(RuntimeEnvironment.getApplication());
        java.util.List<Integer> errors = new java.util.ArrayList<>();
        // Records only the what code of each error the streamer reports.
        streamer.setOnErrorListener((what, a, b) -> errors.add(what));
        // The activity none does not exist on the stub server, so the start is refused.
        streamer.startActivity("none", "rtmp://127.0.0.1/live/none"); // no such activity on the server
        // Waits for the streamer to report the error code -40001 before going on.
        assertTrue(waitFor(() -> errors.contains(-40001)));
        streamer.stopStream();
        // Takes the server's createActivity count before the next start, so exactly one new call
        // can be checked.
        int created = server.calls("createActivity");
        // A proxy config answers 0 from methods that return int and the string next from all
        // others.
        streamer.startStream((ActivityConfig) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ActivityConfig.class}, (p, m, a) -> m.getReturnType() == int.class ? 0 : "next"));
        // The next start must make exactly one createActivity call.
        assertTrue("the next activity is created", waitFor(() -> server.calls("createActivity") == created + 1));
    }

    @Test
    public void loggedOutUserIsSentToLogin() {
        // Signed out by the @After step, so pressing upload is expected to start the login screen.
        pressUpload();
        assertEquals(com.galdeza.shockwave.ui.UserLoginActivity.class.getName(),
                ScreenSteps.nextStarted().getComponent().getClassName());
    }
}

/*
 * Drives the login, registration, profile, quiz-record and My-tab screens under Robolectric
 * against one ReplacementServer that every test in the class shares. The server starts once before
 * the tests and stops after them. Each test begins as a guest with uid 0 and with this instance
 * registered on the default EventBus, so onEvent collects every EventUserLogin posted during that
 * test. Screens are built with Robolectric and filled through type and the ScreenSteps helpers.
 * Server replies arrive asynchronously, so results are awaited with waitFor before assertions
 * check ShockwaveApplication.uid, the UserAccountManager profile, toasts and started intents.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdeza.libs.util.chat.session.CurrentUser;
import com.galdeza.shockwave.application.ShockwaveApplication;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.dao.FavoriteDao;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.util.FavoriteHelper;
import com.galdeza.shockwave.util.HistoryHelper;
import com.galdeza.shockwave.model.eventbus.EventUserLogin;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.MyMessageActivity;
import com.galdeza.shockwave.ui.MyWalletActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.UserPersonalActivity;
import com.galdeza.shockwave.ui.fragment.UserFastAccessPasswordFragment;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.ui.fragment.ConfigFragment;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.galdeza.shockwave.ScreenSteps.idle;
import static com.galdeza.shockwave.ScreenSteps.press;
import static com.galdeza.shockwave.ScreenSteps.waitFor;
import static com.galdeza.shockwave.ScreenSteps.waitForText;
import static com.galdeza.shockwave.LibraryTest.row;
import static com.galdeza.shockwave.LibraryTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 (log in / register), 18 (profile and logout) and 19 (the My tab). */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * Static so that the class-level start and stop methods can reach it; one test replaces it
     * with a fresh instance, and stopServer then stops whichever instance is current.
     */
    private static ReplacementServer server;
    /**
     * JUnit creates a new instance for each test, so this list starts empty every time and a size
     * of 1 counts only the logins of the running test.
     */
    private final List<EventUserLogin> logins = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void guest() {
        // The ScreenSteps resets run first and uid is forced to 0 after them, so each test starts
        // as a guest whatever the previous test left behind.
        ScreenSteps.logout();
        ScreenSteps.deviceWithId();
        ShockwaveApplication.uid = 0;
        // Paired with the unregister in the @After method; without it the default bus would keep
        // old test instances and deliver later events to them as well.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus of this library finds subscriber methods by the name onEvent, so this method must
     * stay public and keep that name to receive anything.
     */
    public void onEvent(EventUserLogin event) {
        logins.add(event);
    }

    /**
     * Replaces the whole text of the view with that id; it throws if the view is missing or is not
     * an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() {
        // Local favourites are emptied and then one is added as a guest, so the wait at the end
        // can treat a row count of 0 as the guest favourite having been uploaded at login.
        FavoriteDao guestFavorites = GreenDaoHelper.getInstance(RuntimeEnvironment.getApplication()).getFavoriteDao();
        guestFavorites.deleteAll();
        FavoriteHelper.toggleFavorite(RuntimeEnvironment.getApplication(), new Program("P1", "v1", "长城纪录片", "program"), 0, null);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.input_username, "13800000000");
        type(login, R.id.input_password, "wrong1");
        press(login.findViewById(R.id.btn_login));
        // A refused password must give this toast, leave uid at 0 and keep the screen open,
        // because the same screen is reused for the second attempt.
        assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ShockwaveApplication.uid);
        assertFalse(login.isFinishing());

        type(login, R.id.input_password, "secret1");
        press(login.findViewById(R.id.btn_login));
        assertTrue(waitFor(() -> ShockwaveApplication.uid == 10001));
        assertEquals("测试用户", UserAccountManager.getInstance(login).getProfile().getNickname());
        // Exactly one login event across both attempts, so the refused attempt must post none.
        assertEquals(1, logins.size());
        assertTrue(login.isFinishing());
        assertTrue("guest favorites uploaded at login", waitFor(() -> guestFavorites.count() == 0));
    }

    @Test
    public void registerNeedsTheSmsCodeTheServerSent() {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        // Lets pending main-looper work finish before the fields are filled.
        idle();
        type(register, R.id.input_user_mobile, "13912345678");
        press(register.findViewById(R.id.getmobile_identify_code));
        assertTrue(waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        // Reads the code that the stub server recorded for this number; null would mean no SMS was
        // requested.
        String code = server.smsCode("13912345678");
        assertNotNull(code);
        type(register, R.id.input_password, "abc123");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);

        // Picks a code that is sure to be wrong: 000000, unless the real code happens to be
        // 000000, in which case 111111.
        type(register, R.id.input_keycode, code.equals("000000") ? "111111" : "000000");
        press(register.findViewById(R.id.btn_register));
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ShockwaveApplication.uid);

        type(register, R.id.input_keycode, code);
        press(register.findViewById(R.id.btn_register));
        // Only a lower bound is checked, because the exact uid given to a new registration is not
        // fixed.
        assertTrue(waitFor(() -> ShockwaveApplication.uid >= 30000));
        assertEquals("13912345678", UserAccountManager.getInstance(register).getProfile().getMobile());
        assertEquals(1, logins.size());
        assertTrue(register.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the avatar is decoded as on a device
    public void profileChangesGenderOnTheServerAndLogsOut() throws Exception {
        ScreenSteps.login("13900000002", "anchor2");
        UserPersonalActivity profile = Robolectric.buildActivity(UserPersonalActivity.class).setup().get();
        RecyclerView rows = profile.findViewById(R.id.lv_personal);
        // The row label is checked before the press, so a reordered list fails here instead of
        // tapping the wrong row.
        assertEquals("性别", ((TextView) row(rows, 2).findViewById(R.id.name)).getText().toString());
        press(row(rows, 2).findViewById(R.id.item_layout));
        // The press opens a popup; the application shadow returns the most recent one, which is
        // the gender chooser.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        press(popup.getContentView().findViewById(R.id.btn_feman));
        // The profile gender becomes f only after the server call returns, so this waits before
        // the row text is read.
        assertTrue(waitFor(() -> "f".equals(UserAccountManager.getInstance(profile).getProfile().getGender())));
        assertEquals("女", ((TextView) row(rows, 2).findViewById(R.id.content)).getText().toString());

        press(row(rows, 1).findViewById(R.id.item_layout));
        // started returns the intent of the activity just launched; flag 1 is what row 1 sends,
        // and the email row uses the same activity.
        Intent edit = started(com.galdeza.shockwave.UserPersonalEditActivity.class);
        assertEquals(1, edit.getIntExtra("flag", 0));
        Activity nickname = Robolectric.buildActivity(com.galdeza.shockwave.UserPersonalEditActivity.class, edit).setup().get();
        EditText name = nickname.findViewById(R.id.input_name);
        assertEquals("阿强", name.getText().toString());
        name.setText("新昵称");
        // The action-bar action saves; the screen finishing is taken as the save having succeeded.
        press(nickname.findViewById(R.id.x_ui2_actionbar_action));
        assertTrue(waitFor(nickname::isFinishing));
        assertEquals("新昵称", UserAccountManager.getInstance(profile).getProfile().getNickname());

        press(row(rows, 0).findViewById(R.id.item_layout));
        // The picker activity is not run. The test writes an 8x8 PNG to the cache directory and
        // hands its Uri back as RESULT_OK for the intent the press started.
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo));
        File face = new File(profile.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(face)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(face)));
        assertTrue(waitFor(() -> "上传头像成功！".equals(ShadowToast.getTextOfLatestToast())));

        // Logout sits in row 6 and needs the confirm dialog's right button; only after that are
        // uid, login state and the screen checked.
        press(row(rows, 6).findViewById(R.id.btn_logout));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(0, ShockwaveApplication.uid);
        assertFalse(UserAccountManager.getInstance(profile).isLogin());
        assertTrue(profile.isFinishing());
        // The chat session must fall back to the guest identity expected for the device set up in
        // the @Before method.
        assertEquals("chat is back to this device's guest", "GaldeZaYK_860000000000001", CurrentUser.copyCurrentUser().getUserId());

        // Logging in again reloads the profile from the server, so the nickname and avatar checks
        // below prove the changes were stored there and not only locally.
        ScreenSteps.login("13900000002", "anchor2");
        UserProfile again = UserAccountManager.getInstance(profile).getProfile();
        assertEquals("the new nickname survives a new login", "新昵称", again.getNickname());
        // The avatar URL is downloaded and decoded; a width of 8 identifies the uploaded picture,
        // and the native graphics mode makes the decode real.
        assertEquals("the new face is the uploaded 8x8 picture", 8, BitmapFactory.decodeStream(new URL(again.getAvatar()).openStream()).getWidth());
    }

    @Test
    public void profileEmailIsKeptOnTheServerAndShown() {
        ScreenSteps.login("13800000000", "secret1");
        // The controller is kept, not only the activity, so the screen can be paused and resumed
        // later to reload its rows.
        org.robolectric.android.controller.ActivityController<UserPersonalActivity> screen = Robolectric.buildActivity(UserPersonalActivity.class).setup();
        RecyclerView rows = screen.get().findViewById(R.id.lv_personal);
        assertEquals("邮箱", ((TextView) row(rows, 4).findViewById(R.id.name)).getText().toString());
        press(row(rows, 4).findViewById(R.id.item_layout));
        Activity email = Robolectric.buildActivity(com.galdeza.shockwave.UserPersonalEditActivity.class,
                started(com.galdeza.shockwave.UserPersonalEditActivity.class)).setup().get();
        ((EditText) email.findViewById(R.id.input_name)).setText("langhua@example.com");
        // The toast is reset before the save so an older toast cannot satisfy the wait; any
        // non-empty message counts, because its wording depends on the failed connection.
        System.setProperty("shockwave.server", "http://127.0.0.1:1"); // nothing answers there: the failed request's message is shown
        ShadowToast.reset();
        press(email.findViewById(R.id.x_ui2_actionbar_action));
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty()));
        assertFalse(email.isFinishing());

        // Restoring the property sends the second save, and every later test, to the stub server
        // again.
        System.setProperty("shockwave.server", server.baseUrl());
        press(email.findViewById(R.id.x_ui2_actionbar_action));
        assertTrue(waitFor(email::isFinishing));
        // A pause and resume makes the profile screen show the saved email in row 4.
        screen.pause().resume();
        assertEquals("langhua@example.com", ((TextView) row(rows, 4).findViewById(R.id.content)).getText().toString());
        ScreenSteps.logout();
        ScreenSteps.login("13800000000", "secret1");
        assertEquals("kept on the server", "langhua@example.com", UserAccountManager.getInstance(email).getProfile().getEmail());
    }

    @Test
    public void passwordSetAfterTheQuickSmsLoginLogsTheUserIn() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // This opens the quick SMS login as a fragment in the foreground container of the same
        // activity.
        press(login.findViewById(R.id.tv_register));
        View quick = login.getSupportFragmentManager().findFragmentById(R.id.foreground).getView();
        ((EditText) quick.findViewById(R.id.input_user_mobile)).setText("13700000000");
        press(quick.findViewById(R.id.getmobile_identify_code));
        ((EditText) quick.findViewById(R.id.input_keycode)).setText(waitFor(() -> server.smsCode("13700000000"), "the SMS code"));
        press(quick.findViewById(R.id.btn_login));
        // After the SMS login the foreground fragment is replaced by the password screen; the
        // supplier returns null until the fragment is UserFastAccessPasswordFragment, then returns
        // its view.
        View password = waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.foreground) instanceof UserFastAccessPasswordFragment
                ? login.getSupportFragmentManager().findFragmentById(R.id.foreground).getView() : null, "the password screen");
        ((EditText) password.findViewById(R.id.input_password)).setText("newpass1");
        press(password.findViewById(R.id.btn_login));
        assertTrue(waitFor(login::isFinishing));
        ScreenSteps.logout();
        // Logging in with the password just set shows it was stored for the account.
        ScreenSteps.login("13700000000", "newpass1");
    }

    @Test
    public void profileLogsOutWhenTheServerNoLongerKnowsTheSession() {
        ScreenSteps.login("13800000000", "secret1");
        UserPersonalActivity profile = Robolectric.buildActivity(UserPersonalActivity.class).setup().get();
        String base = server.baseUrl();
        // A restart forgets all sessions; the check below makes sure the address is the same, so
        // the app reaches a server that rejects its token instead of failing to connect.
        server.stop();
        server = ReplacementServer.start();
        assertEquals("a restarted server forgets the sessions, on the same address", base, server.baseUrl());
        press(row(profile.findViewById(R.id.lv_personal), 2).findViewById(R.id.item_layout));
        // Choosing a gender makes an authenticated server call, which the restarted server
        // rejects.
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_man));
        assertTrue(waitFor(profile::isFinishing));
        assertEquals(profile.getString(R.string.user_token_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShockwaveApplication.uid);
        assertFalse(UserAccountManager.getInstance(profile).isLogin());
        assertEquals("chat is back to this device's guest", "GaldeZaYK_860000000000001", CurrentUser.copyCurrentUser().getUserId());
    }

    @Test
    public void quizRecordsShowTheServersRecordsAndWinRateAndOpenTheirDetail() {
        ScreenSteps.login("13800000000", "secret1");
        UserQuizRecordMainActivity quiz = Robolectric.buildActivity(UserQuizRecordMainActivity.class).setup().get();
        TextView winRate = quiz.findViewById(R.id.win_rate);
        // The win-rate text appears only once the records have loaded, so this waits on it.
        assertTrue(waitFor(() -> "胜率:50.00%".equals(winRate.getText().toString())));
        assertEquals("1", ((TextView) quiz.findViewById(R.id.my_result_rate)).getText().toString());
        // Draws the progress ring with the loaded values to show that drawing does not throw; its
        // pixels are checked in the native-graphics test below.
        quiz.findViewById(R.id.cpbar).draw(new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so
        // position 0 finds the first page.
        Fragment all = quiz.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0"); // the 全部 page; the others load the same record
        // findText returns the text view; its parent is the row and the row's parent is the
        // ListView.
        View row = (View) waitFor(() -> ScreenSteps.findText(all.getView(), "足球之夜主队能赢吗？"), "the record on the first page").getParent();
        ListView list = (ListView) row.getParent();
        assertEquals(3, list.getCount());
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent open = started(UserQuizRecordDetailActivity.class);
        assertEquals(10001, open.getIntExtra("uid", 0));
        Activity detail = Robolectric.buildActivity(UserQuizRecordDetailActivity.class, open).setup().get();
        waitForText(detail, "足球之夜主队能赢吗？");
        assertEquals("20", ((TextView) detail.findViewById(R.id.tv_quiz_gold)).getText().toString());
        assertEquals("能", ((TextView) detail.findViewById(R.id.tv_quiz_answer)).getText().toString());

        // A copy of the same intent whose qzid the server does not know; the detail screen must
        // close with a toast.
        Activity missing = Robolectric.buildActivity(UserQuizRecordDetailActivity.class,
                new Intent(open).putExtra("qzid", "q999")).setup().get();
        assertTrue(waitFor(missing::isFinishing));
        assertEquals("竞猜记录不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The ring shows the win rate: at 50% its right half (from 12 o'clock clockwise) is bright, its left half dim. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the ring drawn as on a device
    public void quizRingShowsTheWinRate() {
        ScreenSteps.login("13800000000", "secret1");
        UserQuizRecordMainActivity quiz = Robolectric.buildActivity(UserQuizRecordMainActivity.class).setup().get();
        TextView winRate = quiz.findViewById(R.id.win_rate);
        assertTrue(waitFor(() -> "胜率:50.00%".equals(winRate.getText().toString())));
        // The bitmap is larger than the ring, so points x 32 and x 16 at y 32 fall eight pixels
        // right and left of centre, in the won half and the lost half.
        Bitmap ring = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        quiz.findViewById(R.id.cpbar).draw(new Canvas(ring));
        // the ring's picture is 48 px wide, its centre at (24, 24)
        assertTrue("the won half is bright", Color.green(ring.getPixel(32, 32)) > Color.green(ring.getPixel(16, 32)));
    }

    @Test
    public void myTabSendsGuestsToLoginAndOpensTheUsersScreens() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // The My tab is registered under the tag config; idle lets its fragment attach before it
        // is looked up.
        tabs.setCurrentTabByTag("config");
        idle();
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("config");
        assertTrue(my instanceof ConfigFragment);
        assertEquals("my", ShockwaveApplication.homeTab);
        RecyclerView rows = main.findViewById(R.id.home_list);
        assertEquals("点击登录", ((TextView) row(rows, 0).findViewById(R.id.tv_nickname)).getText().toString());
        // As a guest both the header row and row 1 lead to the login screen.
        press(row(rows, 0).findViewById(R.id.item_layout));
        started(UserLoginActivity.class);
        press(row(rows, 1).findViewById(R.id.item_layout));
        started(UserLoginActivity.class);

        // A favourite and a history row are stored locally as a guest; login uploads them, which
        // the wait below sees as both local tables becoming empty.
        FavoriteHelper.toggleFavorite(app, new Program("N2", "n2", "天气预报", "program"), 0, null);
        HistoryHelper.recordHistory(app, new Program("N1", "n1", "今日要闻", "program"), 0, "0:0");
        ScreenSteps.login("13800000000", "secret1");
        GreenDaoHelper local = GreenDaoHelper.getInstance(app);
        assertTrue("guest rows uploaded at login", waitFor(() -> local.getFavoriteDao().count() == 0 && local.getHistoryDao().count() == 0));
        // Clears the intents started so far, so each started call below sees only what the
        // following presses launch.
        shadowOf(app).clearNextStartedActivities();
        // Pausing and resuming the fragment makes it reload the header from the profile of the
        // user now logged in.
        my.onPause();
        my.onResume();
        assertTrue(waitFor(() -> "测试用户".equals(((TextView) row(rows, 0).findViewById(R.id.tv_nickname)).getText().toString())));
        assertEquals("中国币：100", ((TextView) row(rows, 0).findViewById(R.id.point)).getText().toString());
        assertTrue("new messages show the red dot", waitFor(() -> row(rows, 2).findViewById(R.id.redPoint).getVisibility() == View.VISIBLE));

        press(row(rows, 2).findViewById(R.id.item_layout));
        // open builds the started MyMessageActivity; the row's parent is the ListView used for the
        // click below.
        View message = (View) waitForText(ScreenSteps.open(started(MyMessageActivity.class)), "欢迎使用").getParent();
        assertEquals(View.VISIBLE, message.findViewById(R.id.redPoint).getVisibility());
        ((ListView) message.getParent()).performItemClick(message, 0, 0);
        assertTrue("reading a message clears its dot", waitFor(() -> message.findViewById(R.id.redPoint).getVisibility() == View.GONE));

        press(row(rows, 1).findViewById(R.id.item_layout));
        // The wallet is opened with the logged-in user's uid as an extra.
        assertEquals(10001, started(MyWalletActivity.class).getIntExtra("uid", 0));
        press(row(rows, 4).findViewById(R.id.item_layout));
        waitForText(ScreenSteps.open(started(FavoriteActivity.class)), "天气预报");
        press(row(rows, 5).findViewById(R.id.item_layout));
        waitForText(ScreenSteps.open(started(HistoryActivity.class)), "今日要闻");
        // Once logged in, the header row opens the profile instead of the login screen.
        press(row(rows, 0).findViewById(R.id.item_layout));
        started(UserPersonalActivity.class);
    }
}

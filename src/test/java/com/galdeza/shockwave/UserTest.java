package com.galdeza.shockwave;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdeza.shockwave.application.ShockwaveApplication;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.eventbus.EventUserLogin;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.MyChinaCoinActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.UserPersonalActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static com.galdeza.shockwave.ScreenSteps.findText;
import static com.galdeza.shockwave.ScreenSteps.idle;
import static com.galdeza.shockwave.ScreenSteps.press;
import static com.galdeza.shockwave.ScreenSteps.waitFor;
import static com.galdeza.shockwave.LibraryTest.started;
import static com.galdeza.shockwave.ScreenSteps.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 (log in / register), 18 (profile and logout) and 19 (the My tab). */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    private static ReplacementServer server;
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
        ScreenSteps.logout();
        ShockwaveApplication.uid = 0;
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventUserLogin event) {
        logins.add(event);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(login, R.id.input_username, "13800000000");
        type(login, R.id.input_password, "wrong1");
        press(login.findViewById(R.id.btn_login));
        assertTrue(waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ShockwaveApplication.uid);
        assertFalse(login.isFinishing());

        type(login, R.id.input_password, "secret1");
        press(login.findViewById(R.id.btn_login));
        assertTrue(waitFor(() -> ShockwaveApplication.uid == 10001));
        assertEquals("测试用户", UserAccountManager.getInstance(login).getProfile().getNickname());
        assertEquals(1, logins.size());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerNeedsTheSmsCodeTheServerSent() {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        idle();
        type(register, R.id.input_user_mobile, "13912345678");
        press(register.findViewById(R.id.getmobile_identify_code));
        assertTrue(waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        String code = server.smsCode("13912345678");
        assertNotNull(code);
        type(register, R.id.input_password, "abc123");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);

        type(register, R.id.input_keycode, code.equals("000000") ? "111111" : "000000");
        press(register.findViewById(R.id.btn_register));
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ShockwaveApplication.uid);

        type(register, R.id.input_keycode, code);
        press(register.findViewById(R.id.btn_register));
        assertTrue(waitFor(() -> ShockwaveApplication.uid >= 30000));
        assertEquals("13912345678", UserAccountManager.getInstance(register).getProfile().getMobile());
        assertEquals(1, logins.size());
        assertTrue(register.isFinishing());
    }

    @Test
    public void profileChangesGenderOnTheServerAndLogsOut() {
        ScreenSteps.login("13800000000", "secret1");
        UserPersonalActivity profile = Robolectric.buildActivity(UserPersonalActivity.class).setup().get();
        RecyclerView rv = profile.findViewById(R.id.lv_personal);
        idle();
        System.out.println("DBG rv=" + rv.getAdapter().getItemCount() + " children=" + rv.getChildCount() + " h=" + rv.getHeight() + " shown=" + rv.isShown() + " fin=" + profile.isFinishing());
        press(waitForText(profile, "性别"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        press(popup.getContentView().findViewById(R.id.btn_feman));
        assertTrue(waitFor(() -> "f".equals(UserAccountManager.getInstance(profile).getProfile().getGender())));
        assertNotNull(waitForText(profile, "女"));

        press(waitForText(profile, "注销"));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals(0, ShockwaveApplication.uid);
        assertFalse(UserAccountManager.getInstance(profile).isLogin());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void myTabSendsGuestsToLoginAndOpensTheUsersScreens() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        System.out.println("DBG0 " + ((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        c.start(); System.out.println("DBG1 " + ((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        c.postCreate(null).resume(); System.out.println("DBG2 " + ((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        c.visible(); System.out.println("DBG3 " + ((FragmentTabHost) c.get().findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
        MainActivity main = c.get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        System.out.println("DBG tabs=" + tabs.getTabWidget().getTabCount() + " " + tabs.getTabWidget().getChildCount()+ " fin=" + main.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast() + " same=" + (org.robolectric.util.ReflectionHelpers.getField(main, "mTabHost") == tabs) + " n=" + ((FragmentTabHost) org.robolectric.util.ReflectionHelpers.getField(main, "mTabHost")).getTabWidget().getTabCount());
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        idle();
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("config");
        assertTrue(my instanceof ConfigFragment);
        assertEquals("my", ShockwaveApplication.homeTab);
        press(waitForText(main, "点击登录"));
        started(UserLoginActivity.class);
        press(waitForText(main, "我的收藏"));
        started(UserLoginActivity.class);

        ScreenSteps.login("13800000000", "secret1");
        shadowOf(app).clearNextStartedActivities();
        my.onPause();
        my.onResume();
        RecyclerView rows = main.findViewById(R.id.home_list);
        assertTrue(waitFor(() -> findText(rows, "测试用户") != null));
        assertNotNull(findText(rows, "中国币：100"));
        View messages = findText(rows, "我的消息");
        assertTrue("new messages show the red dot", waitFor(() -> ((View) messages.getParent()).findViewById(R.id.redPoint).getVisibility() == View.VISIBLE));

        press(findText(rows, "我的钱包"));
        Intent wallet = started(MyChinaCoinActivity.class);
        assertEquals(10001, wallet.getIntExtra("uid", 0));
        press(findText(rows, "我的收藏"));
        started(FavoriteActivity.class);
        press(findText(rows, "测试用户"));
        started(UserPersonalActivity.class);
    }
}

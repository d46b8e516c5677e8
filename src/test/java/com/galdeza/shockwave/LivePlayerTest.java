/*
 * Opens TV channels from the 电视台 list (LiveListFragment) into PlayerActivity and checks the
 * guide's reminder and alarm, the VIP paywall with its exchange code, and the small player's
 * retry. All of it runs against a ReplacementServer started for the class, and each test starts
 * logged out on a device with an id. openFromTvTab is also used by MoneyTest: it hosts the list,
 * presses a channel's row, checks the docID of the started PlayerActivity intent and opens it.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.ExchangeCodeActivity;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.fragment.LiveListFragment;
import com.galdeza.shockwave.util.AlarmReceiver;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static com.galdeza.shockwave.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 7: a TV channel from the 电视台 tab, its programme guide and reminder; the VIP paywall. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LivePlayerTest {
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
        logout();
        deviceWithId();
    }

    @Test
    public void tvChannelOpensWithGuideAndReminderNotifies() {
        // the guide marks what is still to come by the device's time of day: its clock reads 10:00, before 晚间新闻
        int offset = Math.floorMod(600 - (int) (System.currentTimeMillis() / 60000 % 1440), 1440);
        // The offset shifts the default zone so local time reads 10:00: at 14:30 UTC (870 minutes)
        // 600 − 870 = −270, floorMod gives 1170, the zone becomes GMT+19:30, and 870 + 1170 = 2040
        // ≡ 600 minutes, that is 10:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
        Activity player = openFromTvTab("新闻频道", "L1");
        // the top bar's 收藏 and 下载 placeholders each carry their word over the button
        assertSame(player.findViewById(R.id.favorite).getParent(), waitForText(player, "收藏").getParent());
        assertSame(player.findViewById(R.id.download).getParent(), waitForText(player, "下载").getParent());
        press(waitForText(player, "节目单"));
        View row = waitForText(player, "晚间新闻");
        // The check box sits in the same row as the programme title, so it is searched from the
        // title's parent.
        CheckBox reserve = findCheckBox((View) row.getParent());
        assertEquals("预约", reserve.getText().toString());
        ScreenSteps.press(reserve);
        assertEquals("取消", reserve.getText().toString());
        // Reserving flips the box to 取消 and stores one LiveAlert row.
        assertEquals(1, GreenDaoHelper.getInstance(player).getLiveAlertDao().count());

        Context app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The scheduled alarm fires at the programme's 19:00 start, as AlarmReceiver parses that
        // time.
        assertEquals(AlarmReceiver.parseAlarmTime("19:00").getTime(), alarm.getTriggerAtMs());
        // The alarm's saved intent is handed to the receiver directly; it posts one notification
        // and removes the stored reminder.
        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(0, GreenDaoHelper.getInstance(player).getLiveAlertDao().count());
    }

    @Test
    public void vipChannelOffersChoicesAndPlaysOnceRedeemed() {
        Activity player = openFromTvTab("体育频道", "L2");
        View vip = player.findViewById(R.id.layout_vipView);
        // The player asks each time its programme is set: twice when the detail loads before the player is attached, else
        // once. The first answer shows the trial banner, whose 立即购买 opens the choices; a second answer opens them itself.
        TextView offer = waitFor(() -> findText(vip, "开通会员") != null ? findText(vip, "开通会员") : findText(vip, "立即购买"), "the choices or the trial banner");
        // Only the trial banner is pressed; if the choices already show, the test goes on with
        // them.
        if (!offer.getText().toString().equals("开通会员")) press(offer);
        assertNotNull(waitForText(player, "开通会员"));
        assertNotNull(findText(vip, "单片购买"));
        assertNotNull(findText(vip, "登录"));

        login("13800000000", "secret1");
        press(findText(vip, "用兑换码观看"));
        Activity exchange = open(waitForStarted(ExchangeCodeActivity.class.getName()));
        ((EditText) exchange.findViewById(R.id.x_ui_code)).setText("NOT-A-CODE");
        // The reset makes the latest toast the one this submit produces, not one left from
        // earlier.
        ShadowToast.reset();
        press(exchange.findViewById(R.id.x_ui_submit));
        assertEquals("兑换码无效", waitFor(ShadowToast::getTextOfLatestToast, "refusal"));
        // An invalid code leaves the paywall visible.
        assertEquals(View.VISIBLE, vip.getVisibility());

        ((EditText) exchange.findViewById(R.id.x_ui_code)).setText("FREE2026");
        press(exchange.findViewById(R.id.x_ui_submit));
        // A valid code closes the exchange screen, after which the paywall hides.
        assertTrue(waitFor(exchange::isFinishing));
        assertTrue("paywall lifts", waitFor(() -> vip.getVisibility() == View.GONE));
    }

    /**
     * The small player's 重试 after the licence refusal lies clear of the controls, so a tap on its word retries.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the word and the controls measured as on a device
    public void smallPlayerRetriesWhenItsRetryWordIsTapped() {
        Activity player = openFromTvTab("新闻频道", "L1");
        assertRetryWordRetries(server, player, "c1");
        assertNotNull(waitForText(player, "重试"));
    }

    /** The 电视台 list (LiveListFragment), then the channel's row: the player the row opens. */
    static Activity openFromTvTab(String channel, String docId) {
        Activity list = host(LiveListFragment.newInstance());
        pressRow(waitForText(list, channel));
        Intent intent = waitForStarted(PlayerActivity.class.getName());
        // The row's intent is checked for the expected docID before the player is built from it.
        assertEquals(docId, intent.getStringExtra("docID"));
        return open(intent);
    }

    /**
     * Depth-first search for the first CheckBox under v, in child order; null if there is none.
     */
    private static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                CheckBox c = findCheckBox(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }
}

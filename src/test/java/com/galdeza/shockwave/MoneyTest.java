/*
 * Drives the coin wallet, recharge, VIP packages, red packets and the pay SDK against a
 * ReplacementServer started for the class; each test is logged in with one account and registered
 * on the default EventBus. Payments go through PayTask, whose static payer and result status a
 * test sets so the server's order is marked paid; both are reset after every test. Screens are
 * mostly reached as a user would, from the My tab (ConfigFragment) through 我的钱包, with
 * LibraryTest.started taking each started intent and Robolectric building the activity from it.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.galdeza.libs.pay.IPay;
import com.galdeza.libs.pay.PayStatusCallback;
import com.galdeza.libs.pay.PayUtil;
import com.galdeza.libs.pay.ui.WXPayActivity;
import com.galdeza.shockwave.model.eventbus.EventSendRedPackage;
import com.galdeza.shockwave.ui.CMCCPayActivity;
import com.galdeza.shockwave.ui.ExchangeCodeActivity;
import com.galdeza.shockwave.ui.ListVipActivity;
import com.galdeza.shockwave.ui.MemberChargeActivity;
import com.galdeza.shockwave.ui.MyChinaCoinActivity;
import com.galdeza.shockwave.ui.MyWalletActivity;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.shockwave.ui.fragment.LiveListFragment;
import com.galdeza.shockwave.ui.fragment.ConfigFragment;
import com.galdeza.shockwave.ui.RedPackageExchangeActivity;
import com.galdeza.shockwave.ui.RedPackageExchangeDetailActivity;
import com.galdeza.shockwave.ui.SendRedPackageActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.ui.VipActivity;
import com.galdeza.shockwave.ui.WebViewActivity;
import com.galdeza.shockwave.ui.fragment.RobRedPackageFragment;
import com.galdeza.shockwave.ui.fragment.UserUsageRecordFragment;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import de.greenrobot.event.EventBus;

import static com.galdeza.shockwave.ScreenSteps.press;
import static com.galdeza.shockwave.ScreenSteps.waitFor;
import static com.galdeza.shockwave.LibraryTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 (coin wallet, recharge), 21 (VIP), 22 (red packets) and 23 (payment). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private static ReplacementServer server;
    /**
     * JUnit builds a new instance per test, so this list starts empty each time and holds only the
     * red-packet events posted while this instance is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void loggedIn() {
        ScreenSteps.logout();
        ScreenSteps.login("13800000000", "secret1");
        // EventBus finds the handler by its onEvent name and parameter type, so onEvent below must
        // stay public and keep that name.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering keeps later tests' events from reaching this instance; the PayTask
        // settings are static and would otherwise carry into the next test.
        EventBus.getDefault().unregister(this);
        PayTask.setPayer(null);
        PayTask.setResultStatus("6001");
    }

    public void onEvent(EventSendRedPackage event) {
        events.add(event);
    }

    private static DialogFragment orderDialog(Activity screen) {
        // The dialog is found by its fragment tag, so screen must be a support FragmentActivity;
        // the wait returns the dialog once it has been added.
        return ScreenSteps.waitFor(() -> (DialogFragment) ((android.support.v4.app.FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentByTag("order_info"), "order dialog");
    }

    @Test
    public void walletShowsCoinsAndRechargeAddsThemOnlyOncePaid() {
        ActivityController<ScreenSteps.Host> tab = ScreenSteps.hostScreen(new ConfigFragment());
        walletRow(tab.get(), "中国币");
        Activity wallet = ScreenSteps.open(started(MyChinaCoinActivity.class));
        // The wallet loads its count from the server, which starts at 100 coins.
        assertTrue(waitFor(() -> "100".equals(((TextView) wallet.findViewById(R.id.count)).getText().toString())));
        press(wallet.findViewById(R.id.store));
        Intent store = started(WebViewActivity.class);
        assertTrue(store.getDataString().contains("/web/store.html?parames="));

        Activity charge = Robolectric.buildActivity(MemberChargeActivity.class).setup().get();
        RecyclerView items = charge.findViewById(R.id.charge_list);
        assertTrue(waitFor(() -> items.getChildCount() == 2));
        assertEquals("300中国币", ((TextView) items.getChildAt(1).findViewById(R.id.charge_price)).getText().toString());
        press(items.getChildAt(1).findViewById(R.id.charge_pay));
        DialogFragment order = orderDialog(charge);
        // The second item, 300 coins, is priced ¥ 30.00 in the order dialog.
        assertEquals("¥ 30.00", ((TextView) order.getDialog().findViewById(R.id.alipay_price)).getText().toString());
        press(order.getDialog().findViewById(R.id.btn_pay));
        // With no payer set the payment ends as cancelled; the later count of 400 shows it added
        // nothing.
        assertTrue(waitFor(() -> charge.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast())));

        press(items.getChildAt(0).findViewById(R.id.charge_pay)); // phone bill, offered up to ¥12: China Mobile's billing answers unpaid
        press(orderDialog(charge).getDialog().findViewById(R.id.cmcc_layout));
        press(orderDialog(charge).getDialog().findViewById(R.id.btn_pay));
        // The CMCC pay screen built from the started intent finishes at once, and the failure
        // toast follows.
        assertTrue(Robolectric.buildActivity(CMCCPayActivity.class, started(CMCCPayActivity.class)).setup().get().isFinishing());
        assertEquals(charge.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());

        // The payer marks the order paid for uid 10001, taking the order number as everything
        // after the first '=' in the order info: x=T42 gives T42.
        PayTask.setPayer(orderInfo -> server.markPaid(orderInfo.substring(orderInfo.indexOf('=') + 1), "10001"));
        PayTask.setResultStatus("9000");
        press(items.getChildAt(1).findViewById(R.id.charge_pay));
        press(orderDialog(charge).getDialog().findViewById(R.id.btn_pay));
        assertTrue(waitFor(() -> charge.getString(R.string.pay_success).equals(ShadowToast.getTextOfLatestToast())));
        Activity after = Robolectric.buildActivity(MyChinaCoinActivity.class, new Intent().putExtra("uid", 10001)).setup().get();
        // 100 before plus the 300 of the paid item gives 400; the cancelled and failed attempts
        // added nothing.
        assertTrue(waitFor(() -> "400".equals(((TextView) after.findViewById(R.id.count)).getText().toString())));
        // Pausing and resuming the hosted tab makes it show the count again, now 400.
        tab.pause().resume();
        assertTrue("the My tab shows the new count", waitFor(() -> "中国币：400".equals(((TextView) LibraryTest.row(tab.get().findViewById(R.id.home_list), 0).findViewById(R.id.point)).getText().toString())));
    }

    @Test
    public void vipPackageStaysUnboughtUntilItsOrderIsPaid() {
        Activity list = Robolectric.buildActivity(ListVipActivity.class).setup().get();
        RecyclerView packages = list.findViewById(R.id.list);
        assertTrue(waitFor(() -> packages.getChildCount() == 2));
        assertEquals("黄金会员", ((TextView) packages.getChildAt(0).findViewById(R.id.title)).getText().toString());
        press(packages.getChildAt(0).findViewById(R.id.item_layout));
        Intent open = started(VipActivity.class);
        // The first package's id VIP1 reaches VipActivity as prdid.
        assertEquals("VIP1", open.getStringExtra("prdid"));

        Activity vip = Robolectric.buildActivity(VipActivity.class, open).setup().get();
        LinearLayout prices = vip.findViewById(R.id.member_charge);
        assertTrue(waitFor(() -> prices.getChildCount() == 2));
        assertEquals("开通会员", ((TextView) vip.findViewById(R.id.sub_title)).getText().toString());
        // Each price row's text_1 reads the duration and price; text_3 of the first row starts an
        // order.
        assertEquals("3个月40.0元", ((TextView) prices.getChildAt(1).findViewById(R.id.text_1)).getText().toString());
        press(prices.getChildAt(0).findViewById(R.id.text_3));
        DialogFragment order = orderDialog(vip);
        ShadowToast.reset();
        press(order.getDialog().findViewById(R.id.btn_pay));
        assertTrue(waitFor(() -> vip.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast())));
        // A cancelled payment shows only the cancel toast, and the title stays 开通会员.
        assertFalse("no failure shown for a started payment", ShadowToast.showedToast(vip.getString(R.string.pay_fail)));
        assertEquals("开通会员", ((TextView) vip.findViewById(R.id.sub_title)).getText().toString());

        PayTask.setPayer(orderInfo -> server.markPaid(orderInfo.substring(orderInfo.indexOf('=') + 1), "10001"));
        PayTask.setResultStatus("9000");
        press(prices.getChildAt(0).findViewById(R.id.text_3));
        press(orderDialog(vip).getDialog().findViewById(R.id.btn_pay));
        // Once the order is paid, the title turns into the validity line.
        assertTrue(waitFor(() -> ((TextView) vip.findViewById(R.id.sub_title)).getText().toString().startsWith("有效期：")));
        assertEquals(vip.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());

        press(vip.findViewById(R.id.record));
        android.support.v4.app.Fragment records = ((android.support.v4.app.FragmentActivity) vip).getSupportFragmentManager().findFragmentById(R.id.foreground);
        assertTrue(records instanceof UserUsageRecordFragment);
        assertEquals("使用记录", ((TextView) vip.findViewById(R.id.toolbar_title)).getText().toString());
        // The record list stays empty after a package purchase; the wait's message gives the
        // reason.
        waitFor(() -> ScreenSteps.findText(records.getView(), "暂时没有使用记录数据"), "使用记录 lists coupons and codes used, not a bought package");

        ScreenSteps.logout();
        // After logout the earlier list is still on screen; its second package opens a VipActivity
        // showing that package's guest prices.
        press(packages.getChildAt(1).findViewById(R.id.item_layout));
        LinearLayout diamond = Robolectric.buildActivity(VipActivity.class, started(VipActivity.class)).setup().get().findViewById(R.id.member_charge);
        assertTrue("a guest sees 钻石会员's own prices", waitFor(() -> diamond.getChildCount() == 2
                && "1个月30.0元".equals(((TextView) diamond.getChildAt(0).findViewById(R.id.text_1)).getText().toString())));
    }

    /** 使用记录: its 免费券 tab lists the free coupon used on a channel, its 兑换码 tab the code redeemed on a film. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void usageRecordTabsListTheirOwnUses() {
        ScreenSteps.logout();
        ScreenSteps.deviceWithId(); // the channel's chat names its member by the device
        ScreenSteps.login("13900000001", "anchor1"); // holds one free coupon
        ActivityController<PlayerActivity> sports = player(LivePlayerTest.class, "体育频道");
        Activity channel = sports.get();
        press(choice(channel, "使用会员免费券"));
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(waitFor(() -> channel.findViewById(R.id.layout_vipView).getVisibility() == View.GONE));
        ActivityController<PlayerActivity> movie = player(VodPlayerTest.class, "P2");
        Activity film = movie.get();
        press(choice(film, "用兑换码观看"));
        Activity exchange = ScreenSteps.open(ScreenSteps.waitForStarted(ExchangeCodeActivity.class.getName()));
        ((EditText) exchange.findViewById(R.id.x_ui_code)).setText("FREE2026");
        press(exchange.findViewById(R.id.x_ui_submit));
        assertTrue(waitFor(exchange::isFinishing));

        ActivityController<VipActivity> vipScreen = Robolectric.buildActivity(VipActivity.class, new Intent().putExtra("prdid", "VIP1")).setup();
        VipActivity vip = vipScreen.get();
        press(vip.findViewById(R.id.record));
        android.support.v4.app.Fragment records = vip.getSupportFragmentManager().findFragmentById(R.id.foreground);
        java.util.Map<String, View> tabs = new HashMap<>();
        // Each child fragment of the record screen is keyed by its name argument, so each tab's
        // view can be searched even while it is not selected.
        for (android.support.v4.app.Fragment f : records.getChildFragmentManager().getFragments()) tabs.put(f.getArguments().getString("name"), f.getView());
        // The coupon was used only on the sports channel and the code only on the film, so each
        // tab must list its own use and not the other.
        waitFor(() -> ScreenSteps.findText(tabs.get("免费券"), "单片点播：体育频道"), "the coupon used");
        assertEquals(null, ScreenSteps.findText(tabs.get("免费券"), "黄金会员"));
        press(ScreenSteps.waitForText(vip, "兑换码"));
        waitFor(() -> ScreenSteps.findText(tabs.get("兑换码"), "黄金会员"), "the code redeemed");
        assertEquals(null, ScreenSteps.findText(tabs.get("兑换码"), "单片点播：体育频道"));
        for (ActivityController<?> screen : java.util.Arrays.asList(sports, movie, vipScreen)) screen.pause().stop().destroy(); // nothing of them listens on
        ScreenSteps.logout();
    }

    /** A channel's player opened from the 电视台 list (LivePlayerTest), or a programme's (VodPlayerTest), by its docID. */
    private static ActivityController<PlayerActivity> player(Class<?> from, String name) {
        // The class argument only picks the route: VodPlayerTest launches a Program with name as
        // its docID, any other class presses the list row whose text is name.
        if (from == VodPlayerTest.class) {
            Program program = new Program();
            program.setDocID(name);
            program.setType("program");
            ProgramLauncher.launchProgram(RuntimeEnvironment.getApplication(), program);
        } else {
            ScreenSteps.pressRow(ScreenSteps.waitForText(ScreenSteps.host(LiveListFragment.newInstance()), name));
        }
        // Either way the PlayerActivity intent is taken from the started queue and the activity is
        // built and brought up with setup.
        return Robolectric.buildActivity(PlayerActivity.class, ScreenSteps.waitForStarted(PlayerActivity.class.getName())).setup();
    }

    /** A choice of the player's paywall; while only its trial banner shows, the banner's 立即购买 opens the choices. */
    private static View choice(Activity player, String choice) {
        View screen = player.getWindow().getDecorView();
        waitFor(() -> ScreenSteps.findText(screen, choice) != null || ScreenSteps.findText(screen, "立即购买") != null);
        // The banner is pressed only when the wanted choice is not shown yet.
        if (ScreenSteps.findText(screen, choice) == null) press(ScreenSteps.findText(screen, "立即购买"));
        return ScreenSteps.waitForText(player, choice);
    }

    /** A recharge made while a free channel plays: the player's paywall asks again and stays away. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void freeChannelStaysOpenAfterARecharge() {
        ScreenSteps.deviceWithId();
        ActivityController<PlayerActivity> channel = player(LivePlayerTest.class, "新闻频道");
        View paywall = channel.get().findViewById(R.id.layout_vipView);
        // The payer is set before the recharge, so the order is marked paid for uid 10001 while
        // the channel is still open.
        PayTask.setPayer(orderInfo -> server.markPaid(orderInfo.substring(orderInfo.indexOf('=') + 1), "10001"));
        PayTask.setResultStatus("9000");
        Activity charge = Robolectric.buildActivity(MemberChargeActivity.class).setup().get();
        RecyclerView items = charge.findViewById(R.id.charge_list);
        assertTrue(waitFor(() -> items.getChildCount() == 2));
        press(items.getChildAt(1).findViewById(R.id.charge_pay));
        press(orderDialog(charge).getDialog().findViewById(R.id.btn_pay));
        // The paywall's private checked field, read by reflection, must turn true, showing the
        // player asked again after the payment.
        assertTrue("the player asks again after the payment", waitFor(() -> ReflectionHelpers.<Boolean>getField(paywall, "checked")));
        assertEquals(View.GONE, paywall.getVisibility());
        channel.pause().stop().destroy();
    }

    /** With WeChat installed, a recharge opens WeChat's pay page, which answers only what the test says (here: cancelled). */
    @Test
    public void weChatsAnswerComesBackThroughItsEntryScreen() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The installed package carries the signature from WECHAT_CERT and the pay entry class in
        // its metadata, both of which the WeChat SDK reads before it starts WeChat.
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity charge = Robolectric.buildActivity(MemberChargeActivity.class).setup().get();
        RecyclerView items = charge.findViewById(R.id.charge_list);
        assertTrue(waitFor(() -> items.getChildCount() == 2));
        press(items.getChildAt(0).findViewById(R.id.charge_pay));
        DialogFragment order = orderDialog(charge);
        press(order.getDialog().findViewById(R.id.weixin_layout));
        press(order.getDialog().findViewById(R.id.btn_pay));
        // Each polled intent is taken off the queue; intents of other packages are dropped until
        // one for com.tencent.mm appears.
        Intent toWeChat = waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && "com.tencent.mm".equals(next.getComponent().getPackageName()) ? next : null;
        }, "WeChat's pay page");

        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The request's extData is copied into the answer so that it matches the pending order.
        cancelled.extData = toWeChat.getStringExtra("_wxapi_payreq_extdata");
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = charge.getPackageName();
        // The answer is addressed to the app's wxapi.WXPayEntryActivity; the intent it starts
        // builds WXPayActivity below, which finishes and passes the cancel on to the charge
        // screen's toast.
        answer.targetClassName = charge.getPackageName() + ".wxapi.WXPayEntryActivity";
        answer.content = "weixin://sendresp?appid=" + PayUtil.getWxAppId();
        answer.bundle = new Bundle();
        cancelled.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(charge, answer);
        Activity entry = Robolectric.buildActivity(WXPayActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(entry.isFinishing());
        assertTrue(waitFor(() -> charge.getString(R.string.pay_cancel).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Presses send, lets the pay stand-in answer, (for a second order) marks it paid, comes back and says it was paid. */
    private static String sendAndComeBack(ActivityController<SendRedPackageActivity> screen, String previous) {
        SendRedPackageActivity send = screen.get();
        press(send.findViewById(R.id.send_redpackage));
        String orderNo = waitFor(() -> {
            // The order id is read from the screen's private field; it must differ from previous
            // and be known to the server, so the first order's id is not taken again.
            String no = ReflectionHelpers.getField(send, "orderId");
            return no != null && !no.equals(previous) && server.order(no) != null ? no : null;
        }, "red packet order");
        // Only the second order is marked paid; the first stays unpaid.
        if (previous != null) assertTrue(server.markPaid(orderNo));
        // Pausing and resuming acts as the return from the pay page, after which the right button
        // of the dialog then shown is pressed.
        screen.pause().resume();
        press(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        // A second of main-looper time lets the outcome of that press arrive.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return orderNo;
    }

    @Test
    public void redPacketIsSentOnlyOnceItsOrderIsPaidAndWithdrawNeedsTheMinimum() {
        ActivityController<SendRedPackageActivity> screen = Robolectric.buildActivity(SendRedPackageActivity.class,
                new Intent().putExtra("roomId", "room-c1")).setup();
        SendRedPackageActivity send = screen.get();
        ((EditText) send.findViewById(R.id.red_count)).setText("3");
        ((EditText) send.findViewById(R.id.red_price)).setText("1.5");
        String unpaid = sendAndComeBack(screen, null);
        // Count 3 and price 1.5 give an order amount of 150: the price times 100, not multiplied
        // by the count.
        assertEquals(150, server.order(unpaid).get("amount").getAsInt());
        assertTrue(waitFor(() -> "操作失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(send.isFinishing());

        sendAndComeBack(screen, unpaid);
        assertTrue(waitFor(send::isFinishing));
        assertEquals(1, events.size()); // what the room's chat is sent: a red-packet card opening its grab page
        assertTrue(new com.google.gson.Gson().toJson(((EventSendRedPackage) events.get(0)).getData()).contains("\"click_url\":\"" + server.baseUrl() + "/web/rob.html"));
        assertTrue("from its sender", new com.google.gson.Gson().toJson(((EventSendRedPackage) events.get(0)).getData()).contains("\"fromUid\":\"10001\""));

        Activity wallet = wallet(ScreenSteps.host(new ConfigFragment())); // 我的钱包 shows red packets in yuan, as their page does
        // The wallet's 红包 row shows the balance as 1.50.
        assertEquals("1.50", ((TextView) ((View) ScreenSteps.waitForText(wallet, "红包").getParent()).findViewById(R.id.desc)).getText().toString());
        Activity withdraw = withdrawScreen();
        assertEquals("¥1.50", ((EditText) withdraw.findViewById(R.id.x_ui_code)).getText().toString());
        // Withdrawing the whole 1.50 opens the detail screen; reopened, the balance is under the
        // minimum, so the next submit is refused with the 1.00 minimum toast.
        press(withdraw.findViewById(R.id.x_ui_submit));
        started(RedPackageExchangeDetailActivity.class);
        press(withdrawScreen().findViewById(R.id.x_ui_submit));
        assertEquals("满1.00元才可提现", ShadowToast.getTextOfLatestToast());
        // The 红包明细 list shows the withdrawal as -1.50, named 提现.
        TextView line = ScreenSteps.waitForText(walletRow(ScreenSteps.host(new ConfigFragment()), "红包"), "-1.50"); // 红包明细, in yuan
        assertEquals("提现", ((TextView) ((View) line.getParent()).findViewById(R.id.name)).getText().toString());
    }

    /** Grab: another member's red packet arrives in the live chat as a card; tapping it opens its grab page over the player; a guest is sent to log in. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void redPacketInTheChatOpensItsGrabPageAndAGuestIsSentToLogIn() {
        ScreenSteps.deviceWithId();
        Activity player = LivePlayerTest.openFromTvTab("新闻频道", "L1");
        press(ScreenSteps.waitForText(player, "聊天"));
        // Opening 聊天 joins group room-c1; the message is delivered to that group only after the
        // join.
        assertTrue(waitFor(() -> TIMManager.getInstance().getJoinedGroupIds().contains("room-c1")));
        String grabPage = server.baseUrl() + "/web/rob.html?id=RP1";
        TIMMessage packet = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        // The text element carries the red-packet JSON: its type, the grab page URL and the
        // greeting shown on the card.
        text.setText("{\"type\":\"redPackage\",\"click_url\":\"" + grabPage + "\",\"descript\":\"恭喜发财\"}");
        packet.addElement(text);
        TIMManager.getInstance().deliver(TIMConversationType.Group, "room-c1", "viewer2", packet);
        View card = ((View) ScreenSteps.waitForText(player, "恭喜发财").getParent()).findViewById(R.id.redpackage_layout);
        // View type 35 is the card for a packet from another member, here viewer2.
        assertEquals("another member's card", 35, ((RecyclerView) player.findViewById(R.id.x_ui_list)).findContainingViewHolder(card).getItemViewType());

        press(card);
        android.support.v4.app.FragmentManager screens = ((android.support.v4.app.FragmentActivity) player).getSupportFragmentManager();
        RobRedPackageFragment grab = waitFor(() -> (RobRedPackageFragment) screens.findFragmentById(R.id.robRedPackage_layout), "grab page");
        // The grab page's WebView must have loaded exactly the card's URL.
        assertEquals(grabPage, shadowOf((android.webkit.WebView) ReflectionHelpers.getField(grab, "webView")).getLastLoadedUrl());
        press(grab.getView().findViewById(R.id.close));
        assertTrue(waitFor(() -> screens.findFragmentById(R.id.robRedPackage_layout) == null));

        ScreenSteps.logout();
        // As a guest, the same card starts the login screen instead of the grab page.
        press(card);
        started(UserLoginActivity.class);
    }

    /** The My tab's 我的钱包 list, opened from the tab. */
    private static Activity wallet(Activity tab) {
        // Row 1 of the My tab's list is 我的钱包.
        press(LibraryTest.row(tab.findViewById(R.id.home_list), 1).findViewById(R.id.item_layout));
        return ScreenSteps.open(started(MyWalletActivity.class));
    }

    /** The My tab's 我的钱包 list, opened from the tab, and its row of the given title pressed. */
    private static Activity walletRow(Activity tab, String title) {
        Activity wallet = wallet(tab);
        ScreenSteps.pressRow(ScreenSteps.waitForText(wallet, title));
        return wallet;
    }

    /** The red-packet wallet (My tab, 我的钱包, 红包) opens withdrawing with the server's balance and minimum. */
    private static Activity withdrawScreen() {
        Activity wallet = walletRow(ScreenSteps.host(new ConfigFragment()), "红包");
        assertTrue(waitFor(() -> wallet.findViewById(R.id.exchange).getVisibility() == View.VISIBLE)); // 红包提现 shows once the balance has loaded
        press(wallet.findViewById(R.id.exchange));
        return Robolectric.buildActivity(RedPackageExchangeActivity.class, started(RedPackageExchangeActivity.class)).setup().get();
    }

    /** The answers a pay SDK caller gets, one per path. */
    private static List<String> pay(Activity app, int type, int cost) {
        List<String> seen = new ArrayList<>();
        // Each call uses a fresh order number, T followed by System.nanoTime(), so no two calls
        // share one.
        PayUtil.startPay(app, type, "T" + System.nanoTime(), "测试", cost, "http://apps.pay.media.example/upappnotify/notify/updateCnCoin",
                "", "", new HashMap<>(), new PayStatusCallback() {
                    @Override
                    public void onStartCallPayPage(int payType) {
                        seen.add("page");
                    }

                    @Override
                    public void onSuccess(int payType) {
                        seen.add("paid");
                    }

                    @Override
                    public void onFail(int payType, int code, String message) {
                        seen.add(String.valueOf(code));
                    }
                });
        // The wait ends once the last answer is not the page callback, that is, once a success or
        // a failure code has arrived; if none comes, seen is returned as it is.
        waitFor(() -> seen.size() > 0 && !"page".equals(seen.get(seen.size() - 1)));
        return seen;
    }

    @Test
    public void paySdkReportsEachFailureWithItsCode() {
        Activity app = Robolectric.setupActivity(Activity.class);
        // Only the Ali call that reaches the page records page first; the other failures answer
        // before any page opens, so their code is the first entry.
        assertEquals(java.util.Arrays.asList("page", String.valueOf(IPay.ERR_ALI_CANCEL)), pay(app, IPay.PAY_TYPE_ALI, 600));
        assertEquals(String.valueOf(IPay.ERR_WX_NOT_INSTALLED), pay(app, IPay.PAY_TYPE_WX, 600).get(0));
        // A cost of 0 and a pay type of 2 each fail with their own code.
        assertEquals(String.valueOf(IPay.ERR_PREPAY_RESULT), pay(app, IPay.PAY_TYPE_ALI, 0).get(0));
        assertEquals(String.valueOf(IPay.ERR_UNSUPPORT), pay(app, 2, 600).get(0));

        String base = server.baseUrl();
        server.stop();
        // With the server stopped and the shockwave.server property set to its old address, the
        // prepay call fails with ERR_PREPAY; removing the active network then gives
        // ERR_PREPAY_NET.
        System.setProperty("shockwave.server", base);
        try {
            assertEquals(String.valueOf(IPay.ERR_PREPAY), pay(app, IPay.PAY_TYPE_ALI, 600).get(0));
            shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
            assertEquals(String.valueOf(IPay.ERR_PREPAY_NET), pay(app, IPay.PAY_TYPE_ALI, 600).get(0));
        } finally {
            // Restarting in finally keeps a server for the later tests, and it must come back at
            // the same address, as the assertion after checks.
            server = ReplacementServer.start();
        }
        assertEquals(base, server.baseUrl());
    }

    /** WeChat's public signing certificate, which the WeChat SDK checks before it talks to the WeChat app. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}

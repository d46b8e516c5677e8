package com.galdeza.shockwave;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.galdeza.shockwave.download.DownloadManager2;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.ProgramLauncher;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.galdeza.shockwave.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: a program opened through the router plays in PlayerProgramFragment, with its comments; a series with its episodes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VodPlayerTest {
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
    }

    /** Opens a program as a list row does: through ProgramLauncher. */
    static Activity openProgram(String docId, String mediaId, String type) {
        Program program = new Program();
        program.setDocID(docId);
        program.setMediaId(mediaId);
        program.setType(type);
        ProgramLauncher.launchProgram(RuntimeEnvironment.getApplication(), program);
        return open(waitForStarted(PlayerActivity.class.getName()));
    }

    @Test
    public void programShowsDetailAndTakesAComment() {
        login("13800000000", "secret1");
        Activity player = openProgram("P1", "v1", "program");
        assertNotNull(waitForText(player, "长城纪录片"));
        for (String module : new String[]{"八达岭看点", "古关隘", "会员电影"}) // 本期看点, 往期回看, 相关视频
            assertNotNull(module, waitForText(player, module));

        press(player.findViewById(R.id.input));
        EditText input = waitFor(() -> (EditText) player.findViewById(R.id.chat_content), "comment input");
        input.setText("拍得真好");
        press(player.findViewById(R.id.post_button));
        RecyclerView list = player.findViewById(R.id.recyclerview);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() > 4));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertNotNull(waitForText(player, "拍得真好"));
    }

    @Test
    public void loggedOutCommentIsRefused() {
        Activity player = openProgram("P1", "v1", "program");
        waitForText(player, "长城纪录片");
        press(waitForText(player, "写评论")); // the list's comment box (the floating one shows only once scrolled to the comments)
        EditText input = waitFor(() -> (EditText) player.findViewById(R.id.chat_content), "comment input");
        input.setText("没登录也想评论");
        ShadowToast.reset();
        press(player.findViewById(R.id.post_button));
        assertEquals("请先登录", waitFor(ShadowToast::getTextOfLatestToast, "toast"));
        assertNull(findText(player.getWindow().getDecorView(), "没登录也想评论"));
    }

    /** The header's download asks for the file's address as the player does: the platform licence check refuses it. */
    @Test
    public void headerDownloadStopsAtTheLicenceRefusal() {
        Activity player = openProgram("P2", "v2", "program");
        waitForText(player, "会员电影");
        press(waitFor(() -> player.findViewById(R.id.btn_download), "download button"));
        assertEquals("获取视频地址失败_认证失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DownloadManager2.queryDownloads(player, "会员电影").size());
    }

    @Test
    public void headerFavoriteIsTappedByItsWord() {
        Activity player = openProgram("P1", "v1", "program");
        waitForText(player, "长城纪录片");
        pressRow(waitForText(player, "收藏"));
        assertEquals("收藏成功，可在我的收藏中快速找到", waitFor(ShadowToast::getTextOfLatestToast, "toast"));
    }

    /** 分享 offers the four targets by their words; QQ空间 hands the program to ShareSDK's QZone, which wants the QQ app. */
    @Test
    public void shareOffersFourTargetsAndSharesToTheOneTapped() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm"; // the two WeChat targets show only with WeChat installed
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity player = openProgram("P1", "v1", "program");
        waitForText(player, "长城纪录片");
        press(waitForText(player, "分享"));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (String target : new String[]{"微信", "朋友圈", "新浪微博", "QQ空间"})
            assertNotNull(target, findText(panel.getContentView(), target));
        press(findText(panel.getContentView(), "QQ空间"));
        assertEquals("您尚未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertFalse("the panel closes once shared", panel.isShowing());
    }

    /** The small player's 重试 after the licence refusal lies clear of the bottom bar, so a tap on its word retries. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the word and the bar measured as on a device
    public void smallPlayerRetriesWhenItsRetryWordIsTapped() {
        Activity player = openProgram("P1", "v1", "program");
        assertRetryWordRetries(server, player, "v1");
    }

    @Test
    public void seriesEpisodePickedIsPlayedAndRemembered() {
        Activity player = openProgram("S1", "v3", "series");
        waitForText(player, "家庭剧：全3集");
        press(player.findViewById(R.id.series));
        pressRow(waitForText(player, "2"));
        assertEquals(1, AppPreferences.getInstance(player).getInt("TV_Series_v3"));
    }

    /** The episode grid that the system recreates (a change the player leaves to it, or the app's return) still lists the episodes. */
    @Test
    public void seriesGridKeepsItsEpisodesWhenRecreated() {
        Program series = new Program();
        series.setDocID("S1");
        series.setMediaId("v3");
        series.setType("series");
        ProgramLauncher.launchProgram(RuntimeEnvironment.getApplication(), series);
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class, waitForStarted(PlayerActivity.class.getName())).setup();
        waitForText(screen.get(), "家庭剧：全3集");
        press(screen.get().findViewById(R.id.series));
        waitForText(screen.get(), "3");
        screen.recreate();
        Fragment grid = screen.get().getSupportFragmentManager().findFragmentById(R.id.mediaplayer_interaction_layout);
        assertEquals(3, ((GridView) grid.getView().findViewById(R.id.views)).getCount());
    }
}

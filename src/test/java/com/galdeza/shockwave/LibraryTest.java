/*
 * Exercises favorites, play history, downloads and local playback against a ReplacementServer
 * started once for the class. Each test begins logged out with the favorite, history and download
 * tables emptied. It then calls the helpers (FavoriteHelper, HistoryHelper, DownloadManager2)
 * directly and opens the list activities with Robolectric to check their rows, item clicks and
 * delete mode. The static helpers started and row are also used by MoneyTest: started drains the
 * app's started-activity queue up to the wanted screen, and row scrolls a RecyclerView until a
 * position is bound.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdeza.shockwave.dao.Download;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.download.DownloadManager;
import com.galdeza.shockwave.download.DownloadManager2;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.ui.LocalMediaPlayerActivity;
import com.galdeza.shockwave.ui.MyVideoActivity;
import com.galdeza.shockwave.ui.PlayerActivity;
import com.galdeza.shockwave.ui.fragment.ConfigFragment;
import com.galdeza.shockwave.util.ControlsListener;
import com.galdeza.shockwave.util.FavoriteHelper;
import com.galdeza.shockwave.util.HistoryHelper;
import com.galdeza.stubserver.ReplacementServer;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.galdeza.shockwave.ScreenSteps.idle;
import static com.galdeza.shockwave.ScreenSteps.press;
import static com.galdeza.shockwave.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14-16: favorites, play history, downloads and local playback; 我的视频's edit action. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private static ReplacementServer server;
    private Application app;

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
        app = RuntimeEnvironment.getApplication();
        // Logging out first makes every test begin as a guest, which the calls passing uid 0 rely
        // on.
        ScreenSteps.logout();
        GreenDaoHelper db = GreenDaoHelper.getInstance(app);
        db.getFavoriteDao().deleteAll();
        db.getHistoryDao().deleteAll();
        db.getDownloadDao().deleteAll();
        // refresh runs after the download table is emptied, so whatever DownloadManager loads
        // comes from the emptied table rather than from rows left by an earlier test.
        DownloadManager.refresh(app);
    }

    /** The next activity started of that class (others started before it are skipped). */
    static Intent started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // Polls until the head of the queue is an intent for screen. Each started intent of
        // another class found in front of it is taken off and dropped, so no later call can see
        // it; if the queue runs empty first, the wait goes on and the assertion fails when waitFor
        // gives up.
        assertTrue("started " + screen.getSimpleName(), waitFor(() -> {
            Intent next;
            while ((next = shadowOf(app).peekNextStartedActivity()) != null && !next.getComponent().getClassName().equals(screen.getName()))
                shadowOf(app).getNextStartedActivity();
            return next != null;
        }));
        // The matching intent was only peeked at inside the wait; this call takes it off the queue
        // so the next call starts past it.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The row at that position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // The view holder exists only once the list has laid out that position, so after scrolling
        // the code waits for it instead of reading it at once.
        list.scrollToPosition(position);
        assertTrue("row " + position, waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A program as the server's lists deliver it. */
    private Program program(String docID, String mediaId, String title, String extra) {
        // The values are spliced into the JSON unescaped, so they must hold no quote or backslash;
        // extra goes right after the type field and must therefore start with a comma, as in
        // ,"mp4":"<url>".
        return new Gson().fromJson("{\"docID\":\"" + docID + "\",\"mediaId\":\"" + mediaId + "\",\"title\":\"" + title
                + "\",\"type\":\"program\"" + extra + "}", Program.class);
    }

    private static Boolean favorite(Application app, String docId, int uid) {
        // A one-element array lets the anonymous listener store the answer from its callback; null
        // means no answer yet, which is what the wait below watches for.
        Boolean[] state = new Boolean[1];
        FavoriteHelper.checkFavoriteStatus(app, docId, uid, new ControlsListener() {
            @Override
            public void onFavoriteChanged(boolean favorited) {
                state[0] = favorited;
            }

            @Override
            public void onFavoriteToggled() {
            }
        });
        waitFor(() -> state[0] != null);
        // If the callback never runs within the wait, the result is null.
        return state[0];
    }

    @Test
    public void guestFavoriteListsOpensAndDeletesAll() {
        // With uid 0 the favorite goes to the local table, which the delete step below later finds
        // emptied.
        FavoriteHelper.toggleFavorite(app, program("P1", "v1", "长城纪录片", ""), 0, null);
        assertEquals("收藏成功，可在我的收藏中快速找到", ShadowToast.getTextOfLatestToast());

        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // The list counts one row more than the favorites: one favorite gives 2, and the favorite
        // itself sits at position 1, which the click below opens.
        assertEquals(2, list.getCount());
        assertEquals("收藏记录", ((TextView) screen.findViewById(R.id.x_ui2_actionbar_title)).getText().toString());
        list.performItemClick(null, 1, 1);
        Intent player = started(PlayerActivity.class);
        assertEquals("P1", player.getStringExtra("docID"));

        press(screen.findViewById(R.id.x_ui2_actionbar_right));
        press(screen.findViewById(R.id.select_all));
        // Select all marks the single favorite, so the button reads 删除(1); pressing it empties the
        // local table and shows the empty text.
        assertEquals("删除(1)", ((TextView) screen.findViewById(R.id.delete)).getText().toString());
        press(screen.findViewById(R.id.delete));
        assertEquals(0, GreenDaoHelper.getInstance(app).getFavoriteDao().count());
        assertEquals("您还没有收藏!", ((TextView) screen.findViewById(R.id.empty)).getText().toString());
    }

    @Test
    public void guestFavoritesMoveToTheServerAtLoginAndToggleThere() {
        FavoriteHelper.toggleFavorite(app, program("P1", "v1", "长城纪录片", ""), 0, null);
        FavoriteHelper.toggleFavorite(app, program("S1", "v3", "家庭剧", ""), 0, null);
        assertTrue(favorite(app, "S1", 0));

        // Syncing under uid 10001 moves both guest favorites to the server; the local table is
        // cleared only after the upload, hence the wait.
        FavoriteHelper.syncFavorites(app, 10001);
        assertTrue("local favorites cleared once uploaded", waitFor(() -> GreenDaoHelper.getInstance(app).getFavoriteDao().count() == 0));
        assertTrue(favorite(app, "P1", 10001));
        assertTrue(favorite(app, "S1", 10001));

        // Toggling an already favorited program under a logged-in uid removes it on the server;
        // the toast comes after the server answers, so it is awaited.
        FavoriteHelper.toggleFavorite(app, program("P1", "v1", "长城纪录片", ""), 10001, null);
        assertTrue(waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(favorite(app, "P1", 10001));
    }

    @Test
    public void loggedInUserDeletesFavoritesAndHistoryOnTheServer() {
        // Three programs are favorited and recorded as a guest; the login then moves both tables
        // to the server.
        for (Program p : new Program[]{program("P1", "v1", "长城纪录片", ""), program("S1", "v3", "家庭剧", ""), program("N1", "v4", "今日要闻", "")}) {
            FavoriteHelper.toggleFavorite(app, p, 0, null);
            HistoryHelper.recordHistory(app, p, 0, "10");
        }
        ScreenSteps.login("13800000000", "secret1");
        GreenDaoHelper db = GreenDaoHelper.getInstance(app);
        assertTrue("moved to the server", waitFor(() -> db.getFavoriteDao().count() == 0 && db.getHistoryDao().count() == 0));
        for (Class<? extends BaseActivity> screen : java.util.Arrays.asList(FavoriteActivity.class, HistoryActivity.class)) {
            org.robolectric.android.controller.ActivityController<? extends BaseActivity> shown = Robolectric.buildActivity(screen).setup();
            ListView list = shown.get().findViewById(R.id.listview);
            // Each screen shows the server's three entries plus the extra row, so 4; after row 1's
            // check box and delete, the count is 3.
            assertTrue(screen.getSimpleName() + " lists the server's 3", waitFor(() -> list.getCount() == 4));
            press(shown.get().findViewById(R.id.x_ui2_actionbar_right));
            press(list.getChildAt(1).findViewById(R.id.delete_check));
            press(shown.get().findViewById(R.id.delete));
            assertTrue(screen.getSimpleName() + " shows 2", waitFor(() -> list.getCount() == 3));
            // The first screen is destroyed and a new one opened, so the second count comes from
            // the server again rather than from the old adapter.
            shown.pause().stop().destroy();
            ListView reopened = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.listview);
            assertTrue(screen.getSimpleName() + " reopened shows the server's 2", waitFor(() -> reopened.getCount() == 3));
        }
        // Exactly one of the three was deleted from the favorites, so two still answer as
        // favorited for uid 10001.
        assertEquals(2, (favorite(app, "P1", 10001) ? 1 : 0) + (favorite(app, "S1", 10001) ? 1 : 0) + (favorite(app, "N1", 10001) ? 1 : 0));
    }

    @Test
    public void historyKeepsOneRowPerProgramNewestFirstAndSyncsAtLogin() {
        HistoryHelper.recordHistory(app, program("P1", "v1", "长城纪录片", ""), 0, "10");
        HistoryHelper.recordHistory(app, program("N1", "v4", "今日要闻", ""), 0, "10");
        // P1 is recorded twice; the history keeps one row per program, newest first, so the list
        // holds 2 programs plus the extra row, 3, and position 1 is P1 again.
        HistoryHelper.recordHistory(app, program("P1", "v1", "长城纪录片", ""), 0, "20");

        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(3, list.getCount());
        list.performItemClick(null, 1, 1);
        Intent player = started(PlayerActivity.class);
        assertEquals("P1", player.getStringExtra("docID"));

        // syncHistory uploads under uid 10001 and clears the local rows only afterwards, hence the
        // wait.
        HistoryHelper.syncHistory(app, 10001);
        assertTrue("local history cleared once uploaded", waitFor(() -> GreenDaoHelper.getInstance(app).getHistoryDao().count() == 0));
    }

    @Test
    public void downloadFetchesTheFileListsItAndPlaysItLocally() throws Exception {
        String url = server.baseUrl() + "/files/v1.mp4";
        // extra adds an mp4 field pointing at the server's file; a program without one, like P2
        // below, is refused as not cacheable.
        Program program = program("P1", "v1", "长城纪录片", ",\"mp4\":\"" + url + "\"");
        DownloadManager2.download(app, program);
        assertEquals("已加入缓存列表", ShadowToast.getTextOfLatestToast());
        assertTrue("download finished", waitFor(() -> DownloadManager2.queryDownloads(app, DownloadManager.FINISHED).size() == 1));
        Download done = DownloadManager2.queryDownloads(app, DownloadManager.FINISHED).get(0);
        // The saved file must hold exactly the body the server sent for that path, read back as
        // UTF-8.
        assertEquals("<html><body>v1.mp4</body></html>", new String(Files.readAllBytes(new File(done.getFileSavePath()).toPath()), "UTF-8"));

        // A second request for a program already in the list is answered with the already-listed
        // toast.
        DownloadManager2.download(app, program);
        assertEquals("已在缓存列表中", ShadowToast.getTextOfLatestToast());
        DownloadManager2.download(app, program("P2", "v2", "会员电影", ""));
        assertEquals("该节目暂不支持缓存", ShadowToast.getTextOfLatestToast());

        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.download_list);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("长城纪录片", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        press(list.getChildAt(0).findViewById(R.id.item_layout));
        Intent play = started(LocalMediaPlayerActivity.class);
        // The local player receives a Program whose mp4 is the saved file's path, not the server
        // URL.
        assertEquals(done.getFileSavePath(), ((Program) play.getSerializableExtra("program")).getMp4());

        LocalMediaPlayerActivity player = Robolectric.buildActivity(LocalMediaPlayerActivity.class, play).setup().get();
        // Idling lets the player's startup run; it must not finish itself when playing the local
        // file.
        idle();
        assertFalse(player.isFinishing());
    }

    @Test
    public void guestOpensTheDeviceListsFromTheMyTab() {
        FavoriteHelper.toggleFavorite(app, program("P1", "v1", "长城纪录片", ""), 0, null);
        HistoryHelper.recordHistory(app, program("N1", "v4", "今日要闻", ""), 0, "10");
        // The My tab is hosted on its own; each press starts a screen, whose intent is opened and
        // searched for the stored guest row.
        Activity tab = ScreenSteps.host(new ConfigFragment());
        press(ScreenSteps.waitForText(tab, "我的收藏"));
        ScreenSteps.waitForText(ScreenSteps.open(started(FavoriteActivity.class)), "长城纪录片");
        press(ScreenSteps.waitForText(tab, "观看历史"));
        ScreenSteps.waitForText(ScreenSteps.open(started(HistoryActivity.class)), "今日要闻");
        press(ScreenSteps.waitForText(tab, "我的下载"));
        started(DownloadActivity.class);
    }

    @Test
    public void myVideosOffersEditOnlyOnTabsWithAnEditMode() {
        ScreenSteps.login("13900000001", "anchor1");
        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // The short-video tab lists the account's video and offers 编辑; the replay tab is empty and
        // shows no 编辑 anywhere in the window.
        press(ScreenSteps.waitForText(mine, "短视频"));
        ScreenSteps.waitForText(mine, "猫咪跳舞");
        ScreenSteps.waitForText(mine, "编辑");
        press(ScreenSteps.waitForText(mine, "直播回放"));
        ScreenSteps.waitForText(mine, "您还未直播过视频");
        assertNull(ScreenSteps.findText(mine.getWindow().getDecorView(), "编辑"));
    }
}

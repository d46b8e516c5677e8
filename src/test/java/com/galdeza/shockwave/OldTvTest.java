/*
 * Opens the old live and program screens straight from intents and checks what they show once the
 * replacement server answers. The checks cover the server's title, a player that starts, the
 * controller clock, the related-programs popup, the explain image, the back word and the
 * logged-out vote flow. Most tests wait on visible text or a polled condition. Where time-based UI
 * must run, the main looper is instead advanced by a set amount of virtual time. The server is
 * started once for the class and stopped after the last test.
 */
package com.galdeza.shockwave;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdeza.shockwave.video.vitamio.CNMediaPlayer;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 37: the old Vitamio live and program screens load their detail from the server (/impendDetail,
 * /interVodDetail); the player shows the server's title (the intent's title extra is shown nowhere) and plays the
 * server's stream on the Vitamio stand-in and lists its related programs (nothing in the app starts these screens: they
 * open from their extras).
 */
@RunWith(RobolectricTestRunner.class)
public class OldTvTest {
    /**
     * Shared by all tests in the class, which run one after another against it.
     */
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
    public void liveScreenPlaysTheChannelFromTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailLiveActivity.class)
                .putExtra("id", "L1").putExtra("mediaId", "c1").putExtra("title", "新闻频道");
        DetailLiveActivity screen = (DetailLiveActivity) ScreenSteps.open(intent);
        // Waiting for the title means the detail response has been handled before the player view
        // is looked up.
        ScreenSteps.waitForText(screen, "新闻频道");
        CNMediaPlayer player = (CNMediaPlayer) screen.findViewById(R.id.x_old_player);
        // Polled, because playback starts some time after the screen opens.
        assertTrue("playing", ScreenSteps.waitFor(() -> player.videoView.isPlaying()));
    }

    @Test
    public void programScreenPlaysTheProgramFromTheServer() {
        DetailProgramActivity screen = openProgramScreen();
        CNMediaPlayer player = (CNMediaPlayer) screen.findViewById(R.id.x_old_player);
        assertTrue("playing", ScreenSteps.waitFor(() -> player.videoView.isPlaying()));
        // Advances the main looper by three seconds of virtual time, so the controller's clock
        // gets its updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String time = ((TextView) screen.findViewById(R.id.time)).getText().toString();
        // A range is matched instead of an exact value because playback may start at any point
        // before the idle. With three seconds idled, the clock can read no more than 00:03, and at
        // least one tick must have moved it to 00:01.
        assertTrue("the controller's time runs with the video: " + time, time.matches("00:0[1-3]"));

        ScreenSteps.press(screen.findViewById(R.id.btn_relevant));
        // Lets work posted by the press run before the latest popup is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This is the most recently shown popup in the app. If none was shown, it is null and the
        // next line fails at getContentView rather than at the assert.
        PopupWindow related = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the related programs, with their pictures", ScreenSteps.findText(related.getContentView(), "会员电影"));
    }

    /** The first video shows the explain image over the player; the user's tap closes it. */
    @Test
    public void firstVideoShowsTheExplainImageWhichATapCloses() {
        CNMediaPlayer player = (CNMediaPlayer) openProgramScreen().findViewById(R.id.x_old_player);
        assertTrue("shown", ScreenSteps.waitFor(() -> player.explainImage.isShown()));
        assertNotNull("with its picture", player.explainImage.getDrawable());
        ScreenSteps.press(player.explainImage);
        assertFalse("closed by the tap", player.explainImage.isShown());
    }

    @Test
    public void programScreenClosesByItsBackWord() {
        DetailProgramActivity screen = openProgramScreen();
        // waitForText returns the view that holds the text, and press taps that view.
        ScreenSteps.press(ScreenSteps.waitForText(screen, "返回"));
        // isFinishing is enough here; the screen only has to be leaving, not yet destroyed.
        assertTrue("back leaves the screen", screen.isFinishing());
    }

    @Test
    public void loggedOutVoteSubmitOpensTheLoginPageOverThePlayer() {
        // Logged out explicitly, so the submit takes the logged-out path whatever an earlier test
        // left behind.
        ScreenSteps.logout();
        DetailProgramActivity screen = openProgramScreen();
        ScreenSteps.press(ScreenSteps.waitForText(screen, "评论"));
        ScreenSteps.press(ScreenSteps.waitForText(screen, "提交"));
        View foreground = screen.findViewById(R.id.foreground);
        // The login text is searched for only inside the foreground view, which is what places the
        // login page over the player.
        ScreenSteps.waitFor(() -> ScreenSteps.findText(foreground, "登录"), "the login page over the player");
        assertTrue("its fields show", foreground.findViewById(R.id.input_username).isShown());
    }

    /** The program screen of P1, once it shows the server's title. */
    private static DetailProgramActivity openProgramScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailProgramActivity.class)
                .putExtra("id", "P1").putExtra("mediaId", "v1").putExtra("title", "");
        DetailProgramActivity screen = (DetailProgramActivity) ScreenSteps.open(intent);
        // Returning only after the server's title shows lets every caller assume the detail has
        // already loaded.
        ScreenSteps.waitForText(screen, "长城纪录片");
        return screen;
    }
}

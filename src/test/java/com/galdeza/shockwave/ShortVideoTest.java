/*
 * Tests, on Robolectric against a stub server started once per class, that a short video opened
 * from its card in the home list plays, that liking and following behave, and that commenting
 * needs a login. Each test starts logged out through the shared screen steps. The helper opens the
 * video as a user would: it presses the titled row and then opens the intent that the press
 * started. The like and follow tests log in only after the screen is open, so they check that the
 * open screen picks up the new session.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.shortvideo.ui.activity.ShortVideoActivity;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.UserLoginActivity;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.ui.fragment.ShortVideoListFragment;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.galdeza.shockwave.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 11: a short video opened by the router; following and commenting need login, a like counts once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ShortVideoTest {
    /**
     * One stub server is shared by every test in the class, so anything one test changes on it can
     * still be seen by the next.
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

    @Before
    public void loggedOut() {
        // Every test starts as a guest, so the follow and comment presses meet the login gate
        // unless a test logs in first.
        logout();
        deviceWithId();
    }

    /** Opens a short video from its card in the home 小视频 tab. */
    private static Activity openShortVideo(String mediaId, String title) {
        // The list fragment is hosted on its own, with the arguments the home tab would pass, and
        // the row holding the title is pressed once it has loaded.
        pressRow(waitForText(host(ShortVideoListFragment.newInstance("sv", "小视频")), title));
        Intent video = waitForStarted(ShortVideoActivity.class.getName());
        // This proves that the card handed over the matching program and not some other row's.
        assertEquals(mediaId, ((Program) video.getSerializableExtra("program")).getMediaId());
        return open(video);
    }

    @Test
    public void shortVideoPlaysAndALikeCountsOnce() {
        Activity video = openShortVideo("s1", "猫咪跳舞");
        assertNotNull(waitForText(video, "猫咪跳舞"));
        login("13800000000", "secret1");

        TextView likes = video.findViewById(R.id.thumbs_up_txt);
        press(video.findViewById(R.id.thumbs_up_layout));
        assertTrue(waitFor(() -> "1".equals(likes.getText().toString())));
        // The toast record is cleared here, so the next assertion reads only the toast raised by
        // the second press.
        ShadowToast.reset();
        press(video.findViewById(R.id.thumbs_up_layout));
        assertEquals("已参与", ShadowToast.getTextOfLatestToast());
        // The second like is refused with a toast, and the count stays at the 1 left by the first
        // like.
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void commentingAsGuestAsksForLogin() {
        Activity video = openShortVideo("s1", "猫咪跳舞");
        waitForText(video, "猫咪跳舞");
        press(video.findViewById(R.id.comment_layout));
        press(waitForText(video, "写评论"));
        waitForStarted(UserLoginActivity.class.getName());
    }

    @Test
    public void followingAsGuestAsksForLogin() {
        Robolectric.buildActivity(MainActivity.class).setup(); // the app's start registers for push; follows are sent with its client id
        // This waits until the push client id is stored, because a follow sent before then would
        // carry an empty id.
        assertTrue(waitFor(() -> !AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getString("clientid").isEmpty()));
        Activity video = openShortVideo("s2", "街头篮球");
        waitForText(video, "街头篮球");
        press(video.findViewById(R.id.attention_btn));
        waitForStarted(UserLoginActivity.class.getName());

        login("13800000000", "secret1");
        press(video.findViewById(R.id.attention_btn));
        assertNotNull(waitForText(video, "已关注"));
        // Opening the same video again shows that the follow state comes from the server and is
        // not only held by the screen that set it.
        assertNotNull("still followed on reopen", waitForText(openShortVideo("s2", "街头篮球"), "已关注"));
    }
}

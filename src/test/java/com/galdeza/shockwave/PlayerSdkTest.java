/*
 * Drives the short-video player against a ReplacementServer that is started once for the class and
 * stopped after it, and checks what a refused licence leaves behind. The test starts the player
 * through its own static start method, then opens the activity from the intent that call recorded.
 * It waits for the activity to finish and reads the error it logged under its tag.
 */
package com.galdeza.shockwave;

import android.app.Activity;

import com.galdeza.libs.util.auth.AuthUtil;
import com.galdeza.shockwave.shortvideo.ui.activity.ShortVideoPlayActivity;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static com.galdeza.shockwave.ScreenSteps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 8: the player SDK's VideoView loads only after AuthUtil's licence check; the replacement
 * platform refuses every app, so the view reports -6001 and nothing plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSdkTest {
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
    public void refusedLicenceReportsErrorAndPlaysNothing() {
        // This call only records an intent on the application; nothing runs until open builds the
        // activity from it.
        ShortVideoPlayActivity.start(RuntimeEnvironment.getApplication(), "s1", "猫咪跳舞", "");
        Activity player = open(waitForStarted(ShortVideoPlayActivity.class.getName()));
        // waitFor idles the main looper between checks, so the server's refusal can reach the
        // activity even though it arrives on another thread.
        assertTrue("player exits on the error", waitFor(player::isFinishing));
        // The log must hold "Error:" followed by AuthUtil.AUTH_ERROR; reading the constant keeps
        // the check in step with its value.
        assertTrue(ShadowLog.getLogsForTag("VideoPlayerActivity").stream().anyMatch(l -> l.msg.contains("Error:" + AuthUtil.AUTH_ERROR)));
        assertFalse(AuthUtil.isValid());
    }
}

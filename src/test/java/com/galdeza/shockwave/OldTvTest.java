package com.galdeza.shockwave;

import android.content.Intent;

import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 37: the old Vitamio live and program screens load their detail from the server (/impendDetail,
 * /interVodDetail); the player shows the server's title (the intent's title extra is shown nowhere).
 */
@RunWith(RobolectricTestRunner.class)
public class OldTvTest {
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
    public void liveScreenShowsTheChannelFromTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailLiveActivity.class)
                .putExtra("id", "L1").putExtra("mediaId", "c1").putExtra("title", "新闻频道");
        DetailLiveActivity screen = (DetailLiveActivity) ScreenSteps.open(intent);
        ScreenSteps.waitForText(screen, "新闻频道");
    }

    @Test
    public void programScreenShowsTheProgramFromTheServer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailProgramActivity.class)
                .putExtra("id", "P1").putExtra("mediaId", "v1").putExtra("title", "");
        DetailProgramActivity screen = (DetailProgramActivity) ScreenSteps.open(intent);
        ScreenSteps.waitForText(screen, "长城纪录片");
    }
}

package com.galdeza.shockwave;

import android.app.Activity;
import android.widget.EditText;

import com.galdeza.shockwave.ui.MemberChargeActivity;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.galdeza.shockwave.LivePlayerTest.openFromTvTab;
import static com.galdeza.shockwave.ScreenSteps.*;
import static org.junit.Assert.assertNotNull;

/** Jobs 24 and 25 in the live player: a chat message reaches the room's list; a gift the coins can't pay offers a recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ChatInteractionTest {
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
    public void loggedIn() {
        logout();
        deviceWithId();
        login("13800000000", "secret1");
    }

    @Test
    public void chatMessageShowsInTheRoom() {
        Activity player = openFromTvTab("新闻频道", "L1");
        press(waitForText(player, "聊天"));
        press(player.findViewById(R.id.edit_message));
        EditText input = waitFor(() -> (EditText) player.findViewById(R.id.chat_content), "chat input");
        input.setText("大家好");
        press(player.findViewById(R.id.post_button));
        assertNotNull(waitForText(player, "大家好"));
    }

    @Test
    public void giftBeyondTheCoinsOffersRecharge() {
        Activity player = openFromTvTab("新闻频道", "L1");
        waitForText(player, "聊天");
        press(player.findViewById(R.id.topic));
        pressRow(waitForText(player, "跑车"));
        press(waitFor(() -> player.findViewById(R.id.click_view_ok), "shortage prompt"));
        waitForStarted(MemberChargeActivity.class.getName());
    }
}

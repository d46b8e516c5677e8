package com.galdeza.shockwave;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Jobs 24 and 25 in the live player: the chat room and its IM connection; a gift the coins can't pay offers a recharge. */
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

    /**
     * The chat tab connects through ChatManager to the IM SDK; the first commit's ChatConfig.sdkAppId is 0,
     * which the IM SDK refuses to start with, so the room offers a retry and a sent line never reaches the list.
     */
    @Test
    public void chatRoomRefusedByImOffersRetryAndSendsNothing() {
        Activity player = openFromTvTab("新闻频道", "L1");
        press(waitForText(player, "聊天"));
        assertNotNull(waitForText(player, player.getString(R.string.click_retry)));
        press(waitFor(() -> player.findViewById(R.id.edit_message).isShown() ? player.findViewById(R.id.edit_message) : null, "chat input button"));
        EditText input = waitFor(() -> (EditText) player.findViewById(R.id.chat_content), "chat input");
        input.setText("大家好");
        press(player.findViewById(R.id.post_button));
        RecyclerView chat = player.findViewById(R.id.x_ui_list);
        idle();
        assertEquals(0, chat.getAdapter().getItemCount());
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

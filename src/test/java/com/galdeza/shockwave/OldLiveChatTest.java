/*
 * Drives the old live screen's chat against the replacement server. A second XMPP client joins the
 * same multi-user room as an anonymous member. The screen is then opened twice, first logged out
 * and then logged in, and the member's occupant list shows which nickname each screen joined
 * under. The member then sends one message of each kind through the room, and the test waits for
 * each to appear in the screen's chat list or as a toast. The server is shared by the class: it
 * starts once before the tests and stops once after them.
 */
package com.galdeza.shockwave;

import android.content.Intent;

import com.galdeza.shockwave.openfire.Constants;
import com.galdeza.stubserver.ReplacementServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The old live screen's chat room, on the chat server replacement (Vysper): a guest joins under 游客<id>, a
 * logged-in user under their nickname; another member's line and gift show in the chat list, an ad as a toast, and a
 * body that is not JSON is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class OldLiveChatTest {
    /**
     * Shared by every test in the class, so state left on the server by one test is visible to the
     * next.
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
    public void guestAndUserJoinTheRoomAndSeeWhatAMemberSends() throws Exception {
        ScreenSteps.logout();
        // The chat address comes from a system property in host:port form. A missing property
        // fails at split, and a value without a colon fails at chat[1].
        String[] chat = System.getProperty("shockwave.chat").split(":");
        XMPPConnection member = new XMPPTCPConnection(new ConnectionConfiguration(chat[0], Integer.parseInt(chat[1]), Constants.SERVERDOMAIN));
        member.connect();
        member.loginAnonymously();
        // The room address is the roomId extra that open() passes, followed by the room-server
        // suffix, so the two must stay in step.
        MultiUserChat room = new MultiUserChat(member, "room-c1" + Constants.CHAT_ROOM_SERVER);
        // This nickname is the sender name the screen puts before the member's lines and gifts in
        // the asserts below.
        room.join("阿强");

        ActivityController<DetailLiveActivity> guest = open();
        // The id is the server's, or a random int (negative too) when that request fails.
        boolean joined = ScreenSteps.waitFor(() -> room.getOccupants().stream().anyMatch(o -> o.matches(".*/游客-?\\d+")));
        assertTrue("the guest joins as 游客<id>; occupants " + room.getOccupants() + ", toast " + ShadowToast.getTextOfLatestToast(), joined);
        // Sent before the valid messages, so by the time those have shown, this one has had its
        // chance to be rendered.
        room.sendMessage("not json");
        room.sendMessage("{\"type\":\"message\",\"to\":\"小美\",\"mbody\":\"大家好\"}");
        room.sendMessage("{\"type\":\"gift\",\"gift_name\":\"鲜花\",\"gift_count\":1,\"gift_id\":1,\"from_uid\":\"20002\"}");
        room.sendMessage("{\"type\":\"ad\",\"url\":\"\",\"context\":\"新片上映\",\"track\":\"\"}");
        android.view.View list = guest.get().findViewById(R.id.x_old_chat_list);
        // waitFor polls the condition. The expected line is the sender, a full-width colon, then
        // the message's to and mbody fields.
        assertTrue("the line in the chat list", ScreenSteps.waitFor(() -> ScreenSteps.findText(list, "阿强：对小美说:大家好") != null));
        assertTrue("the gift in the chat list", ScreenSteps.waitFor(() -> ScreenSteps.findText(list, "阿强：送出礼物“鲜花”") != null));
        assertTrue("the ad's toast", ScreenSteps.waitFor(() -> "新片上映".equals(ShadowToast.getTextOfLatestToast())));
        // Checked only after the later messages have appeared, so an absence here is not just a
        // message still in flight.
        assertNull("not JSON: ignored", ScreenSteps.findText(guest.get().getWindow().getDecorView(), "not json"));
        // The guest screen is taken through its lifecycle to destroy before login, so the next
        // join comes from a new screen instance.
        guest.pause().stop().destroy();

        ScreenSteps.login("13900000001", "anchor1");
        open();
        // The occupant is matched exactly: room address, a slash, then the logged-in user's
        // nickname.
        assertTrue("the user joins as 小美", ScreenSteps.waitFor(() -> room.getOccupants().contains("room-c1" + Constants.CHAT_ROOM_SERVER + "/小美")));
        member.disconnect();
    }

    private static ActivityController<DetailLiveActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailLiveActivity.class)
                .putExtra("id", "L1").putExtra("mediaId", "c1").putExtra("title", "新闻频道").putExtra("roomId", "room-c1");
        // setup() runs the screen through create, start and resume, so it is visible and has begun
        // joining when this returns.
        return Robolectric.buildActivity(DetailLiveActivity.class, intent).setup();
    }
}

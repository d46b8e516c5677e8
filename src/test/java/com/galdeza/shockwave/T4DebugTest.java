package com.galdeza.shockwave;

import android.app.Activity;
import android.widget.TextView;

import com.galdeza.shockwave.ui.RecordVideoActivity;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class T4DebugTest {
    @Test
    public void debug() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        ScreenSteps.login("13800000000", "secret1");
        Activity allowed = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        ScreenSteps.waitFor(() -> false);
        TextView said = allowed.findViewById(R.id.capture_toast_test);
        System.out.println("T4DBG before=" + said.getText() + " finishing=" + allowed.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast());
        ScreenSteps.press(allowed.findViewById(R.id.btn_capture));
        System.out.println("T4DBG after=" + said.getText() + " finishing=" + allowed.isFinishing());
        server.stop();
    }
}

package com.galdeza.shockwave;

import android.app.Dialog;
import android.support.v4.app.FragmentTabHost;
import android.view.View;

import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.stubserver.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class T4DebugTest {
    @Test
    public void debug() throws Exception {
        ReplacementServer server = ReplacementServer.start();
        ScreenSteps.login("13800000000", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("media");
        ScreenSteps.idle();
        View live = main.getSupportFragmentManager().findFragmentByTag("media").getView();
        ScreenSteps.press(live.findViewById(R.id.iv_main_upload_video));
        for (int i = 0; i < 40; i++) { Thread.sleep(50); ScreenSteps.idle(); }
        System.out.println("T4DBG toast=" + ShadowToast.getTextOfLatestToast());
        for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("T4DBG dialog " + d + " showing=" + d.isShowing());
        System.out.println("T4DBG popup=" + shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        System.out.println("T4DBG next=" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        java.lang.reflect.Field f;
        Object frag = main.getSupportFragmentManager().findFragmentByTag("media");
        f = frag.getClass().getDeclaredField("popupWindow"); f.setAccessible(true);
        System.out.println("T4DBG field popup=" + f.get(frag));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(com.galdeza.libs.util.ServerSetting.map("https://api.media.example/open/api2/live_epg/channel/info4App?channelId=10001&appId=x")).openConnection();
        System.out.println("T4DBG info=" + new String(c.getInputStream().readAllBytes()));
        server.stop();
    }
}

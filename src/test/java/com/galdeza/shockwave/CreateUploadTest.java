package com.galdeza.shockwave;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.shortvideo.ui.activity.ListVideoActivity;
import com.galdeza.shockwave.shortvideo.ui.activity.ShortVideoPlayActivity;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.MyVideoActivity;
import com.galdeza.shockwave.ui.RecordUploadInfoActivity;
import com.galdeza.shockwave.ui.RecordVideoActivity;
import com.galdeza.stubserver.ReplacementServer;
import com.google.gson.Gson;
import com.rd.veuisdk.SdkEntry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.galdeza.shockwave.ScreenSteps.findText;
import static com.galdeza.shockwave.ScreenSteps.login;
import static com.galdeza.shockwave.ScreenSteps.logout;
import static com.galdeza.shockwave.ScreenSteps.press;
import static com.galdeza.shockwave.ScreenSteps.waitFor;
import static com.galdeza.shockwave.ScreenSteps.waitForText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27-29: creating a short video (the RD SDK's licence refuses), recording and uploading, my videos. */
@RunWith(RobolectricTestRunner.class)
public class CreateUploadTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOut() {
        logout();
    }

    /** Job 27: 我要创作 opens the create menu; the camera does not open because the SDK's keys and Faceu pack are refused. */
    @Test
    public void createMenuReachesTheUnlicensedSdk() {
        login("13800000000", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("touch");
        View discovery = main.getSupportFragmentManager().findFragmentByTag("touch").getView();
        press(ScreenSteps.waitFor(() -> findText(discovery, "我要创作"), "我要创作"));
        PopupWindow menu = ScreenSteps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "create menu");
        ViewGroup items = (ViewGroup) menu.getContentView();
        assertEquals("短视频", ((TextView) items.getChildAt(0)).getText().toString());
        press(items.getChildAt(0));

        assertFalse(SdkEntry.isInitialized());
        assertEquals(0, SdkEntry.getSdkService().getConfig().pack.length);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Job 28: recording is refused while the upload server gives no limit; an account it knows gets one. */
    @Test
    public void recordingNeedsTheServersLimit() {
        UserAccountManager.getInstance(RuntimeEnvironment.getApplication())
                .login("13900009999", "x", new Gson().fromJson("{\"uid\":30001}", UserProfile.class));
        Activity record = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        waitFor(() -> false); // the server's answer (limit 0) arrives meanwhile
        press(record.findViewById(R.id.btn_capture));
        assertEquals("信息加载失败，无法录制视频", ((TextView) record.findViewById(R.id.capture_toast_test)).getText().toString());

        login("13800000000", "secret1");
        Activity allowed = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        TextView said = allowed.findViewById(R.id.capture_toast_test);
        assertTrue("recording starts", waitFor(() -> {
            said.setText("");
            press(allowed.findViewById(R.id.btn_capture));
            return said.getText().length() == 0;
        }));
    }

    /** Job 28: the upload screen sends the video to the storage server. */
    @Test
    public void uploadSendsTheVideo() throws Exception {
        login("13800000000", "secret1");
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        byte[] bytes = "not really an mp4, but bytes all the same".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }
        Activity upload = Robolectric.buildActivity(RecordUploadInfoActivity.class, new Intent()
                .putExtra("video_path", video.getPath()).putExtra("video_width", 720).putExtra("video_height", 1280)).setup().get();
        ((EditText) upload.findViewById(R.id.edit_title)).setText("我的小猫");
        press(upload.findViewById(R.id.upload));
        assertNull("agreement first", findStored());
        ((CheckBox) upload.findViewById(R.id.checkbox)).setChecked(true);
        press(upload.findViewById(R.id.upload));
        assertTrue("stored", waitFor(() -> findStored() != null));
        assertArrayEquals(bytes, findStored());
    }

    /** The storage key is the one the upload server handed out: video/V<its next id>.mp4 in bucket ugc. */
    private static byte[] findStored() {
        for (int n = 1000; n < 1100; n++) {
            byte[] b = server.uploadedObject("ugc/video/V" + n + ".mp4");
            if (b != null) return b;
        }
        return null;
    }

    /** Job 29: my videos has its four tabs and lists the anchor's short video; the short video list plays one. */
    @Test
    public void myVideosAndTheShortVideoList() {
        login("13900000001", "anchor1");
        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(Arrays.asList("已上传", "上传中", "短视频", "直播回放"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(2);
        waitForText(mine, "猫咪跳舞");

        Activity list = Robolectric.buildActivity(ListVideoActivity.class).setup().get();
        RecyclerView videos = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> videos.getAdapter() != null && videos.getChildCount() > 0));
        press(videos.getChildAt(0));
        Intent play = ScreenSteps.waitForStarted(ShortVideoPlayActivity.class.getName());
        assertEquals("猫咪跳舞", play.getStringExtra("name"));
    }
}

package com.galdeza.shockwave;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdeza.libs.upload.listener.CNPutObjectResponseListener;
import com.galdeza.libs.upload.model.UploadError;
import com.galdeza.libs.upload.model.acl.CNCannedAccessControlList;
import com.galdeza.libs.upload.services.CNPutObjectRequest;
import com.galdeza.libs.upload.upload.CNUpload;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.shortvideo.ui.activity.ListVideoActivity;
import com.galdeza.shockwave.shortvideo.ui.activity.ShortVideoPlayActivity;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.MyVideoActivity;
import com.galdeza.shockwave.ui.RecordVideoActivity;
import com.galdeza.shockwave.ui.fragment.MyShortVideoListFragment;
import com.galdeza.stubserver.ReplacementServer;
import com.google.gson.Gson;
import com.rd.veuisdk.SdkEntry;

import org.apache.http.Header;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.galdeza.shockwave.ScreenSteps.findText;
import static com.galdeza.shockwave.ScreenSteps.login;
import static com.galdeza.shockwave.ScreenSteps.logout;
import static com.galdeza.shockwave.ScreenSteps.press;
import static com.galdeza.shockwave.ScreenSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        ScreenSteps.idle();
        View discovery = main.getSupportFragmentManager().findFragmentByTag("touch").getView();
        RecyclerView rows = discovery.findViewById(R.id.home_list);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        View row = ScreenSteps.waitFor(() -> findText(discovery, "我要创作"), "我要创作");
        while (row.getParent() != rows) row = (View) row.getParent();
        press(row.findViewById(R.id.item_layout));
        PopupWindow menu = ScreenSteps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "create menu");
        ViewGroup items = (ViewGroup) menu.getContentView();
        assertEquals("短视频", ((TextView) items.getChildAt(0)).getText().toString());
        press(items.getChildAt(0));

        assertFalse(SdkEntry.isInitialized());
        assertEquals(0, SdkEntry.getSdkService().getConfig().pack.length);
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(i.getComponent()), String.valueOf(i.getComponent()).contains("com.rd."));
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

        logout();
        login("13800000000", "secret1");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity allowed = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        SurfaceView surface = allowed.findViewById(R.id.surface_capture);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
            c.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        }
        waitFor(() -> false); // the server's answer (limit 300) arrives meanwhile
        press(allowed.findViewById(R.id.btn_capture));
        assertEquals(View.VISIBLE, allowed.findViewById(R.id.timing).getVisibility());
    }

    /**
     * Job 28: the upload screen's upload call (its cover frame needs the RD native engine, so the screen itself can't open
     * here) sends the cover and the video to the storage server.
     */
    @Test
    public void uploadSendsTheVideo() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir(), video = new File(dir, "clip.mp4"), cover = new File(dir, "cover.jpg");
        byte[] bytes = "not really an mp4, but bytes all the same".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(video); FileOutputStream c = new FileOutputStream(cover)) {
            out.write(bytes);
            c.write(new byte[]{1, 2, 3});
        }
        CNPutObjectRequest request = new CNPutObjectRequest();
        request.setCannedACL(CNCannedAccessControlList.PublicRead);
        request.setContentType("video/mp4");
        final List<String> events = new ArrayList<>();
        new CNUpload(RuntimeEnvironment.getApplication()).upload(request, "10001", video.getPath(), "我的小猫", "", cover, 0,
                "http://sync.example/icms_service/api/syncShortVideo.do", new CNPutObjectResponseListener() {
                    public void onTaskStart() { }
                    public void onTaskProgress(double v) { }
                    public void onTaskSuccess(int statusCode, Header[] header, String content) { events.add("success"); }
                    public void onTaskFailure(int statusCode, UploadError error, Header[] header, String content, Throwable t) { events.add("failure " + statusCode); }
                    public void onTaskCancel() { }
                    public void onTaskFinish() { }
                });
        assertTrue("uploaded", waitFor(() -> !events.isEmpty()));
        assertEquals("success", events.get(0));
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
        ScreenSteps.idle();
        View shortVideos = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) if (f instanceof MyShortVideoListFragment) shortVideos = f.getView();
        RecyclerView mineList = shortVideos.findViewById(R.id.recyclerView);
        assertTrue("the anchor's one short video", waitFor(() -> mineList.getAdapter() != null && mineList.getAdapter().getItemCount() == 1));

        Activity list = Robolectric.buildActivity(ListVideoActivity.class).setup().get();
        RecyclerView videos = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> videos.getAdapter() != null && videos.getChildCount() > 0));
        press(videos.getChildAt(0));
        Intent play = ScreenSteps.waitForStarted(ShortVideoPlayActivity.class.getName());
        assertEquals("猫咪跳舞", play.getStringExtra("name"));
    }
}

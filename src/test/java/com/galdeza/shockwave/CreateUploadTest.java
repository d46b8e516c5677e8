/*
 * Robolectric tests for creating and uploading user videos, run against one ReplacementServer
 * shared by the class. They cover the discovery tab's 我要创作 menu, which reaches a short-video SDK
 * that stays uninitialised, and the record screen, which needs a recording limit from the server.
 * They also cover the upload screen, which sends a large recorded file with a camera cover and
 * then lists and deletes it in 我的视频, and CNUpload's multipart calls, paused and resumed by hand.
 * Tests log in as their case needs, and signOut logs out after every test. The server keeps the
 * uploaded objects and the video records it received, and the tests read these back to compare.
 */
package com.galdeza.shockwave;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.galdeza.libs.upload.listener.CNCompleteMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNInitiateMultipartUploadResponseListener;
import com.galdeza.libs.upload.listener.CNListPartsResponseListener;
import com.galdeza.libs.upload.listener.CNUploadPartResponseListener;
import com.galdeza.libs.upload.model.CNPartETag;
import com.galdeza.libs.upload.model.UploadError;
import com.galdeza.libs.upload.model.result.CNCompleteMultipartUploadResult;
import com.galdeza.libs.upload.model.result.CNInitiateMultipartUploadResult;
import com.galdeza.libs.upload.model.result.CNListPartsResult;
import com.galdeza.libs.upload.services.CNCompleteMultipartUploadRequest;
import com.galdeza.libs.upload.services.CNInitiateMultipartUploadRequest;
import com.galdeza.libs.upload.upload.CNUpload;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.UserProfile;
import com.galdeza.shockwave.shortvideo.ui.activity.ListVideoActivity;
import com.galdeza.shockwave.shortvideo.ui.activity.ShortVideoPlayActivity;
import com.galdeza.shockwave.ui.MainActivity;
import com.galdeza.shockwave.ui.MyVideoActivity;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.shortvideo.ui.activity.ShortVideoActivity;
import com.galdeza.shockwave.ui.RecordResultActivity;
import com.galdeza.shockwave.ui.RecordUploadInfoActivity;
import com.galdeza.shockwave.ui.RecordVideoActivity;
import com.galdeza.shockwave.ui.fragment.MyShortVideoListFragment;
import com.galdeza.shockwave.ui.fragment.VideoUploadedFragment;
import com.galdeza.stubserver.ReplacementServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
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
    /**
     * Shared by all tests; the list from ugcVideos() grows across them, so the upload test reads
     * its size first and indexes from there.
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

    @After
    public void signOut() {
        // Logging out after every test keeps the next one from starting with this test's account.
        logout();
    }

    /** Job 27: 我要创作 opens the create menu; the camera does not open because the SDK's keys and Faceu pack are refused. */
    @Test
    public void createMenuReachesTheUnlicensedSdk() {
        login("13800000000", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("touch");
        // Lets the tab change settle, so the fragment and its view exist before they are looked up
        // by tag.
        ScreenSteps.idle();
        View discovery = main.getSupportFragmentManager().findFragmentByTag("touch").getView();
        RecyclerView rows = discovery.findViewById(R.id.home_list);
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        // Scrolls to the last row so the rows near the end are bound; the text is then searched
        // for among the bound views.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        View row = ScreenSteps.waitFor(() -> findText(discovery, "我要创作"), "我要创作");
        while (row.getParent() != rows) row = (View) row.getParent();
        press(row.findViewById(R.id.item_layout));
        // The create menu is a PopupWindow, taken as the latest one the application shadow
        // recorded.
        PopupWindow menu = ScreenSteps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "create menu");
        ViewGroup items = (ViewGroup) menu.getContentView();
        assertEquals("短视频", ((TextView) items.getChildAt(0)).getText().toString());
        press(items.getChildAt(0));

        // With the keys and pack refused, the SDK reports itself uninitialised and its config
        // holds no pack.
        assertFalse(SdkEntry.isInitialized());
        assertEquals(0, SdkEntry.getSdkService().getConfig().pack.length);
        // Drains every activity started from main; none may belong to the com.rd. package, so no
        // SDK screen was opened.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(i.getComponent()), String.valueOf(i.getComponent()).contains("com.rd."));
    }

    /** Job 28: recording is refused while the upload server gives no limit; an account it knows gets one. */
    @Test
    public void recordingNeedsTheServersLimit() {
        // Logs in locally with a profile holding only uid 30001, without going through login. The
        // server answers this account with limit 0.
        UserAccountManager.getInstance(RuntimeEnvironment.getApplication())
                .login("13900009999", "x", new Gson().fromJson("{\"uid\":30001}", UserProfile.class));
        Activity record = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        waitFor(() -> false); // the server's answer (limit 0) arrives meanwhile
        press(record.findViewById(R.id.btn_capture));
        // With limit 0, the capture press only shows this failure text on the screen.
        assertEquals("信息加载失败，无法录制视频", ((TextView) record.findViewById(R.id.capture_toast_test)).getText().toString());

        logout();
        login("13800000000", "secret1");
        // This account gets limit 300, so the press starts recording, shown by the timing view
        // becoming visible.
        Activity allowed = recordScreenWithCamera(); // the server's answer (limit 300) arrives meanwhile
        press(allowed.findViewById(R.id.btn_capture));
        assertEquals(View.VISIBLE, allowed.findViewById(R.id.timing).getVisibility());
    }

    /** The record screen with a camera whose preview surface is ready, once the server's recording limit has arrived. */
    static Activity recordScreenWithCamera() {
        // Registers camera 0, so the record screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity record = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        SurfaceView surface = record.findViewById(R.id.surface_capture);
        // Calls each callback on the surface holder by hand, as a created 720×1280 surface would.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
            c.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        }
        // A condition that never holds makes waitFor run until it gives up, leaving time for the
        // limit to arrive before the screen is returned.
        waitFor(() -> false);
        return record;
    }

    /**
     * Job 28: the recorded video's upload screen, with a camera picture as its cover, sends a video over 16 MiB in
     * 5 MiB parts to storage and its title and description to the upload server; a blank title is refused first.
     */
    @Test
    public void uploadScreenSendsTheVideoInParts() throws Exception {
        login("13800000000", "secret1");
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.mp4");
        // This is 16 MiB + 300 KiB. In 5 MiB parts that is four parts: three of 5 MiB and a last
        // one of 1 MiB + 300 KiB.
        byte[] bytes = new byte[16 * 1024 * 1024 + 300 * 1024];
        // The bytes vary from one to the next and shift every 4096 bytes, so a part lost, repeated
        // or misplaced changes the bytes compared at the end. For example, i = 4096 gives 126977,
        // stored as 1.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 31 + i / 4096);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }
        // Gives the shadow retriever the clip's width, height and a frame at time 1, so metadata
        // and frame queries on this path return values.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        Activity result = Robolectric.buildActivity(RecordResultActivity.class, new Intent().putExtra("path", video.getPath())).setup().get();
        press(result.findViewById(R.id.btn_upload));
        Activity info = ScreenSteps.open(ScreenSteps.waitForStarted(RecordUploadInfoActivity.class.getName()));

        // This test's record will sit at this index in ugcVideos().
        int before = server.ugcVideos().size();
        EditText title = info.findViewById(R.id.edit_title);
        // A title of only spaces counts as blank: the release press shows 亲，还未输入标题哦 and the server
        // gets no record.
        title.setText("  ");
        press(info.findViewById(R.id.checkbox));
        press(info.findViewById(R.id.release_image_upload));
        assertEquals("亲，还未输入标题哦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.ugcVideos().size() - before);

        title.setText("我的小猫");
        ((EditText) info.findViewById(R.id.edit_content)).setText("它在睡觉");
        shadowOf(info).setCurrentFocus(title);
        ImageView image = info.findViewById(R.id.image);
        // Keeps the current cover drawable, so a replaced cover can be detected by identity.
        Drawable thumbnail = image.getDrawable();
        press(info.findViewById(R.id.image_layout));
        // Opens the cover menu and presses its take-photo button.
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo));
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        // The camera intent's EXTRA_OUTPUT names the file the photo must be written to.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK for that request makes the screen read the JPEG written above as the
        // new cover.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue("the camera picture is the cover", waitFor(() -> image.getDrawable() != thumbnail));
        press(info.findViewById(R.id.release_image_upload));

        // Success is the latest dialog showing 上传成功.
        assertTrue("uploaded", waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传成功") != null));
        JsonObject sent = server.ugcVideos().get(before);
        // Joins the record's name, description, userId and status into one string; it must carry
        // the typed title and text, userId 10001 and status 2.
        assertEquals("我的小猫 它在睡觉 10001 2", sent.get("name").getAsString() + " " + sent.get("description").getAsString() + " "
                + sent.get("userId").getAsString() + " " + sent.get("status").getAsString());
        String id = sent.get("videoId").getAsString();
        // Both stored objects are keyed by the record's videoId, under ugc/video and ugc/pic, and
        // must match the file and the photo byte for byte.
        assertArrayEquals(bytes, server.uploadedObject("ugc/video/" + id + ".mp4"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), server.uploadedObject("ugc/pic/" + id + ".jpg"));

        press(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "现在去查看")); // 我的视频 lists it under its title, as the upload left it
        Activity mine = ScreenSteps.open(ScreenSteps.waitForStarted(MyVideoActivity.class.getName()));
        ScreenSteps.waitForText(mine, "我的小猫");
        ScreenSteps.waitForText(mine, "审核中");
        press(ScreenSteps.waitForText(mine, "直播回放")); // the pager slides there in the frames drawn; back on 已上传 its row is still listed
        // One second on the main looper lets the pager's move to the other tab run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Two full draws of the window make the two frames in which the pager slides.
        for (int frame = 0; frame < 2; frame++) mine.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        press(ScreenSteps.waitForText(mine, "已上传"));
        // Back on 已上传, the uploaded video must still be listed.
        assertTrue(waitFor(() -> findText(uploadedPage(mine), "我的小猫") != null));

        press(ScreenSteps.waitForText(mine, "编辑")); // 编辑, tick it, 删除: the row goes, on the server too
        View uploaded = uploadedPage(mine);
        View row = findText(uploaded, "我的小猫");
        while (row.findViewById(R.id.checkbox) == null) row = (View) row.getParent();
        press(row.findViewById(R.id.checkbox));
        press(uploaded.findViewById(R.id.delete));
        assertTrue(waitFor(() -> findText(uploaded, "我的小猫") == null));
        // A new MyVideoActivity loads its list again, so the server-side delete is what gets
        // checked.
        View again = uploadedPage(Robolectric.buildActivity(MyVideoActivity.class).setup().get());
        // Waits until that page has loaded: either a row under review or the empty text shows.
        waitFor(() -> findText(again, "审核中") != null || findText(again, "还没有上传的视频") != null);
        assertEquals("still gone on reopen", null, findText(again, "我的小猫"));
    }

    private static View uploadedPage(Activity mine) {
        // Finds the 已上传 page by its fragment type and fails the test if the activity has none.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) mine).getSupportFragmentManager().getFragments())
            if (f instanceof VideoUploadedFragment) return f.getView();
        throw new AssertionError("no 已上传 page");
    }

    /** Job 28: a paused multipart upload resumes from the parts the storage lists and completes with all of them. */
    @Test
    public void pausedMultipartUploadResumes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "part.mp4"), cover = new File(app.getFilesDir(), "cover.jpg");
        // 300 KiB, exactly three parts of 102400 bytes, at offsets 0, 102400 and 204800.
        byte[] bytes = new byte[300 * 1024];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        Files.write(video.toPath(), bytes);
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        CNUpload upload = new CNUpload(app);
        // got collects every callback in order; each wait below is on its size.
        List<Object> got = new ArrayList<>();
        CNInitiateMultipartUploadRequest init = new CNInitiateMultipartUploadRequest();
        init.setContentType("video/mp4");
        upload.initiateMultipartUpload(init, "10001", video.getPath(), "分段", "", cover, 0, "http://sync.example/", new CNInitiateMultipartUploadResponseListener() {
            public void onSuccess(int statusCode, Header[] headers, CNInitiateMultipartUploadResult result) { got.add(result); }
            public void onFailure(int statusCode, UploadError error, Header[] headers, String content, Throwable t) { got.add(content); }
        });
        assertTrue(waitFor(() -> got.size() == 1));
        CNInitiateMultipartUploadResult started = (CNInitiateMultipartUploadResult) got.get(0);
        CNUploadPartResponseListener parts = new CNUploadPartResponseListener() {
            public void onSuccess(int statusCode, Header[] headers, CNPartETag tag) { got.add(tag.getPartNumber()); }
            public void onFailure(int statusCode, UploadError error, Header[] headers, String content, Throwable t) { got.add("failed"); }
            public void onTaskProgress(double progress) { }
        };
        // Part 1 covers offset 0 and 102400 bytes.
        upload.uploadPart(started.getBucket(), started.getKey(), started.getUploadId(), video, 0, 1, 102400, parts);
        assertTrue(waitFor(() -> got.size() == 2));
        upload.uploadPart(started.getBucket(), started.getKey(), started.getUploadId(), video, 102400, 2, 102400, parts);
        // pause is called right after part 2 starts, so part 2's callback is a failure.
        upload.pause(app);
        assertTrue(waitFor(() -> got.size() == 3));
        // The callbacks so far: part 1's number, then part 2's failure.
        assertEquals(Arrays.asList(1, "failed"), got.subList(1, 3));

        CNListPartsResponseListener listed = new CNListPartsResponseListener() {
            public void onSuccess(int statusCode, Header[] headers, CNListPartsResult result) { got.add(result); }
            public void onFailure(int statusCode, UploadError error, Header[] headers, String content, Throwable t) { got.add(content); }
        };
        upload.listParts(started.getBucket(), started.getKey(), started.getUploadId(), listed);
        assertTrue(waitFor(() -> got.size() == 4));
        // Storage lists only part 1, so part 2 has to be sent again.
        assertEquals(1, ((CNListPartsResult) got.get(3)).getParts().size());
        upload.uploadPart(started.getBucket(), started.getKey(), started.getUploadId(), video, 102400, 2, 102400, parts);
        // Part 3 ends at 204800 + 102400 = 307200 bytes, the whole file.
        upload.uploadPart(started.getBucket(), started.getKey(), started.getUploadId(), video, 204800, 3, 102400, parts);
        assertTrue(waitFor(() -> got.size() == 6));
        upload.listParts(started.getBucket(), started.getKey(), started.getUploadId(), listed);
        assertTrue(waitFor(() -> got.size() == 7));
        // Completes with the parts storage lists after the second listing; on success the callback
        // hands back the videoId.
        upload.completeMultipartUpload((CNListPartsResult) got.get(6), new CNCompleteMultipartUploadResponseListener() {
            public void onSuccess(int statusCode, Header[] headers, CNCompleteMultipartUploadResult result, String videoId) { got.add(videoId); }
            public void onFailure(int statusCode, UploadError error, Header[] headers, String content, Throwable t) { got.add("failed"); }
        });
        assertTrue(waitFor(() -> got.size() == 8));
        // The object at bucket/key must equal all 300 KiB, so the parts were joined in number
        // order.
        assertArrayEquals(bytes, server.uploadedObject(started.getBucket() + "/" + started.getKey()));

        // the five-argument completion fills in the request that it sends
        CNCompleteMultipartUploadRequest request = new CNCompleteMultipartUploadRequest();
        CNPartETag tag = new CNPartETag();
        tag.setPartNumber(1);
        // One tag with part number 1; the getters must return each argument, and the part list
        // must have size 1.
        request.setupRequest(started.getBucket(), started.getKey(), started.getUploadId(), Arrays.asList(tag));
        assertEquals(Arrays.asList(started.getBucket(), started.getKey(), started.getUploadId(), 1),
                Arrays.asList(request.getBucketname(), request.getObjectkey(), request.getUploadId(), request.getPartETags().size()));
    }

    /** Job 29: my videos has its four tabs and lists the anchor's short video; the short video list plays one. */
    @Test
    public void myVideosAndTheShortVideoList() {
        login("13900000001", "anchor1");
        MyVideoActivity mine = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        // Checks the tab count and the four titles in pager order.
        assertEquals(4, tabs.getTabCount());
        assertEquals(Arrays.asList("已上传", "上传中", "短视频", "直播回放"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(2);
        ScreenSteps.idle();
        View shortVideos = null;
        // Takes the MyShortVideoListFragment's view; if that fragment was not created, the next
        // line fails on null.
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) if (f instanceof MyShortVideoListFragment) shortVideos = f.getView();
        RecyclerView mineList = shortVideos.findViewById(R.id.recyclerView);
        // This anchor account has exactly one short video.
        assertTrue("the anchor's one short video", waitFor(() -> mineList.getAdapter() != null && mineList.getAdapter().getItemCount() == 1));
        ScreenSteps.pressRow(ScreenSteps.waitForText(mine, "猫咪跳舞"));
        // The pressed row's program s1 travels as the serializable program extra.
        assertEquals("s1", ((Program) ScreenSteps.waitForStarted(ShortVideoActivity.class.getName()).getSerializableExtra("program")).getMediaId());

        Activity list = Robolectric.buildActivity(ListVideoActivity.class).setup().get();
        RecyclerView videos = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> videos.getAdapter() != null && videos.getChildCount() > 0));
        // In the separate short video list, pressing the first bound row starts the player with
        // that video's name.
        press(videos.getChildAt(0));
        Intent play = ScreenSteps.waitForStarted(ShortVideoPlayActivity.class.getName());
        assertEquals("猫咪跳舞", play.getStringExtra("name"));
    }
}

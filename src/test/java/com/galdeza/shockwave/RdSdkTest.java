/*
 * Robolectric tests cover the RD recorder and editor libraries bundled with the app. They check
 * licence refusals at initialisation, the short-video config's result handling, the speed and
 * transition screens, the HTTP client's callback thread, media info parsing, album sorting and
 * loading, the zoom bar, the title editor across rotation, camera release, the screen shotter's
 * locking and the export dialog. Three helper types are defined at the end: NoEngineView skips the
 * playback view's native renderer, RefusingCamera throws from setParameters, and PhotoStore is a
 * SQLite-backed provider with three picture buckets, one of them read slowly. The album tests
 * share albumDuringALoad, photos and pickBucket, and they read private fields by reflection, so
 * they depend on those field names.
 */
package com.galdeza.shockwave;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdeza.rd.edit.ShortVideoConfig;
import com.rd.recorder.api.IRecorderCallBack;
import com.rd.recorder.api.RecorderCore;
import com.rd.vecore.RdVECore;
import com.rd.vecore.exception.InitializeException;
import com.rd.xpk.editor.EnhancePlaybackView;
import com.rd.xpkuisdk.SelectMediaActivity;
import com.rd.xpkuisdk.SpeedPreviewActivity;
import com.rd.xpkuisdk.TransitionActivity;
import com.rd.xpkuisdk.adapter.ImageGridAdapter;
import com.rd.xpkuisdk.fragment.PhotoSelectFragment;
import com.rd.xpkuisdk.ui.ExportProgressDialog;
import com.rd.xpkuisdk.util.DialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Jobs 30-31: the RD recorder and editor refuse to start without their licence; the editor's speed screen. */
@RunWith(RobolectricTestRunner.class)
public class RdSdkTest {

    @Test
    public void recorderRefusesEmptyKeysAndUnlicensedLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir().getPath();
        // An empty key and secret must be refused; a non-empty pair is accepted.
        assertFalse(RecorderCore.initialize(app, "", "", dir));
        assertTrue(RecorderCore.initialize(app, "key", "secret", dir));

        final List<String> failures = new ArrayList<>();
        // The callback records only failures, formatted as the code, a space, then the message.
        RecorderCore.onPrepare(new RelativeLayout(app), new IRecorderCallBack() {
            public void onPrepared(int resultCode, String resultMessage) {}
            public void onRecordBegin(int resultCode, String resultMessage) {}
            public void onRecordFailed(int resultCode, String resultMessage) { failures.add(resultCode + " " + resultMessage); }
            public void onRecordEnd(int resultCode, String resultMessage) {}
            public void onGetRecordStatus(int processTime, int recordType, int recordTime) {}
            public void onPermissionFailed(int result, String rmsg) {}
            public void onCamera(int result, String rmsg) {}
        });
        // Starting a push without a licence must fail synchronously through onRecordFailed,
        // exactly once, with code -1 and the not-activated message.
        RecorderCore.startRecord("rtmp://127.0.0.1/live/x");
        assertEquals(1, failures.size());
        assertTrue(failures.get(0), failures.get(0).startsWith("-1 ") && failures.get(0).contains("未开通"));
        assertFalse(RecorderCore.isRecording());
    }

    @Test
    public void editorRefusesEmptyKeys() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            RdVECore.initialize(app, app.getFilesDir().getPath(), "", "", false);
            // Only a CPU the engine does not support is left uninitialised without an exception.
            assertFalse(RdVECore.isSupportCPUArch());
        } catch (InitializeException e) {
            // Throwing is acceptable only on a supported CPU.
            assertTrue(RdVECore.isSupportCPUArch());
        }
        // In both branches, the engine must stay uninitialised.
        assertFalse(RdVECore.isInitialized());
    }

    @Test
    public void pictureChosenInShortVideoAlbumIsHandedOnThoughItHasNoDuration() {
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        ShortVideoConfig config = new ShortVideoConfig(screen);
        // Picture mode is set first, and the result handlers are registered before
        // onActivityResult is delivered, so the result has a handler.
        config.initEditorUIAndExportConfig(ShortVideoConfig.SHORT_PICTURE);
        config.registerAllResultHandlers();
        Intent picked = new Intent().putStringArrayListExtra("album_result",
                new ArrayList<>(Arrays.asList("/sdcard/DCIM/Camera/photo.jpg")));
        // 111: the short-video album's request code; a picture has no duration, width or height metadata.
        config.onActivityResult(111, Activity.RESULT_OK, picked);
        // The editor stays closed only because the unlicensed SDK refuses it.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Instrumenting EnhancePlaybackView lets NoEngineView replace its initRenderer.
     */
    @Test
    @Config(shadows = RdSdkTest.NoEngineView.class, instrumentedPackages = "com.rd.xpk.editor.EnhancePlaybackView")
    public void speedScreenShowsItsFiveSpeeds() {
        // No clip can be handed over (a VideoObject lives in the engine's native library): the screen shows, then leaves.
        SpeedPreviewActivity screen = Robolectric.buildActivity(SpeedPreviewActivity.class).create().get();
        // The screen finishes in onCreate because no clip was handed over, but its views still
        // exist and can be drawn.
        assertTrue(screen.isFinishing());
        View page = screen.getWindow().getDecorView();
        // The finishing screen is not laid out for the test, so the decor view is measured and
        // laid out by hand at 720 by 1280.
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        View row = screen.findViewById(com.rd.xpkuisdk.R.id.drag_speed);
        Canvas canvas = new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888));
        row.draw(canvas);
        List<String> shown = new ArrayList<>();
        // Only text drawn within the row's height is collected; text drawn below the row is
        // ignored.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = shadowOf(canvas).getDrawnTextEvent(i);
            if (text.y < row.getHeight()) shown.add(text.text);
        }
        assertEquals("the five speeds, then the selector on 1", Arrays.asList("0.25", "0.5", "1", "2", "4", "1"), shown);
    }

    @Test
    public void transitionScreenKeepsItsTime() {
        // Transition type 1 at 700 ms. The label shows seconds with two decimals: 700 / 1000 gives
        // 0.70.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TransitionActivity.class)
                .putExtra("transition_type", 1).putExtra("transition_time", 700);
        TransitionActivity screen = Robolectric.buildActivity(TransitionActivity.class, start).setup().get();
        assertEquals("0.70秒", ((TextView) screen.findViewById(com.rd.xpkuisdk.R.id.tvTransitionDuration)).getText().toString());
        // The confirm button must return the unchanged time in the result intent.
        screen.findViewById(com.rd.xpkuisdk.R.id.right).performClick();
        assertEquals(700, shadowOf(screen).getResultIntent().getIntExtra("transition_time", 0));
    }

    @Test
    public void rdAsyncGetAnswersOnTheMainThread() {
        List<Thread> finished = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Port 1 on localhost is expected to fail, so only onFinish matters. The calling thread is
        // stored in a copy-on-write list because it may be written from another thread.
        com.rd.net.RdHttpClient.get("http://127.0.0.1:1/", new com.rd.net.HttpResHandler() {
            public void onFinish() { finished.add(Thread.currentThread()); }
        });
        assertTrue(ScreenSteps.waitFor(() -> !finished.isEmpty()));
        // The callback must run on the main looper's thread.
        assertEquals(android.os.Looper.getMainLooper().getThread(), finished.get(0));
    }

    @Test
    @Config(instrumentedPackages = "com.rd.xpk.editor")
    public void mediaInfoReadsTheBitrateAsTheBitrate() {
        String clip = "/sdcard/DCIM/Camera/clip.mp4";
        // Metadata registered for the path: rotation 0, 1280 by 720, bitrate 2000000 and duration
        // 5000 ms.
        int[] keys = {android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE,
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION};
        String[] values = {"0", "1280", "720", "2000000", "5000"};
        for (int i = 0; i < keys.length; i++) org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip, keys[i], values[i]);
        com.rd.vecore.models.VideoConfig config = new com.rd.vecore.models.VideoConfig();
        int frameRate = config.getVideoFrameRate();
        // getMediaInfo returns the duration in seconds: 5000 ms gives 5.0.
        assertEquals(5f, com.rd.vecore.VirtualVideo.getMediaInfo(clip, config), 0f);
        // The bitrate must land in the encoding bitrate, and the frame rate read before the call
        // must be unchanged.
        assertEquals("bitrate, and the frame rate left as it was", Arrays.asList(2000000, frameRate),
                Arrays.asList(config.getVideoEncodingBitRate(), config.getVideoFrameRate()));
    }

    /** 32 photos taken at two moments sort newest first. */
    @Test
    @SuppressWarnings("unchecked")
    public void albumSortsPhotosTakenAtTheSameMoment() throws Exception {
        // The comparator is a private static field, so it is read by reflection with a null
        // receiver.
        java.lang.reflect.Field field = com.rd.xpkuisdk.fragment.PhotoSelectFragment.class.getDeclaredField("dateComparator");
        field.setAccessible(true);
        List<com.rd.xpkuisdk.model.ImageItem> photos = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            // i % 2 alternates the time between 0 and 1000, giving 16 photos each. After sorting,
            // indices 0 to 15 must be 1000 and indices 16 to 31 must be 0.
            final long taken = 1000L * (i % 2);
            // The proxy answers getDateTaken with the captured time and every other call with 0L.
            photos.add(new com.rd.xpkuisdk.model.ImageItem((com.rd.gallery.IImage) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{com.rd.gallery.IImage.class}, (p, m, a) -> m.getName().equals("getDateTaken") ? taken : 0L)));
        }
        java.util.Collections.sort(photos, (java.util.Comparator<com.rd.xpkuisdk.model.ImageItem>) field.get(null));
        assertEquals(Arrays.asList(1000L, 1000L, 0L, 0L), Arrays.asList(photos.get(0).image.getDateTaken(),
                photos.get(15).image.getDateTaken(), photos.get(16).image.getDateTaken(), photos.get(31).image.getDateTaken()));
    }

    /** The zoom bar lays out its buttons and follows a drag along its track (12 px at each end for the buttons' room). */
    @Test
    public void zoomBarFollowsADrag() {
        com.rd.xpkuisdk.ui.ZoomControlBar bar = new com.rd.xpkuisdk.ui.ZoomControlBar(RuntimeEnvironment.getApplication(), null);
        final List<Integer> zooms = new ArrayList<>();
        bar.setListener(new com.rd.xpkuisdk.ui.ZoomControl.ZoomListener() {
            public void onZoomChanged(int index) { zooms.add(index); }
            public void onZoomAction(int action) {}
        });
        // Max zoom 10 on a 400 px bar, with 12 px reserved at each end, leaves a 376 px track. x
        // 200 gives (200 − 12) / 376 × 10 = 5, and x 400 lies past the track's end, where 10 is
        // expected.
        bar.setMaxZoom(10);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        // Touches are at mid-height (y 20): down at x 200, then a move to x 400.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 200, 20, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 400, 20, 0));
        assertEquals(Arrays.asList(5, 10), zooms);
    }

    /** The title editor keeps its title when its screen is rebuilt on rotation, and closed at once it leaves nothing to crash. */
    @Test
    @Config(qualifiers = "land", shadows = NoEngineView.class, instrumentedPackages = "com.rd.xpk.editor.EnhancePlaybackView")
    public void titleEditorKeepsItsTitleOnRotationAndClosesAtOnce() {
        // The editor's UI config is set up in picture mode on a throwaway activity before the edit
        // screen opens.
        new ShortVideoConfig(Robolectric.buildActivity(Activity.class).create().get()).initEditorUIAndExportConfig(ShortVideoConfig.SHORT_PICTURE);
        org.robolectric.android.controller.ActivityController<TitleHost> edit = Robolectric.buildActivity(TitleHost.class).setup();
        // Shows the title editor over the rectangle from (10, 100) to (300, 140).
        com.rd.xpkuisdk.fragment.ThemeTitleEditorFragment editor = com.rd.xpkuisdk.fragment.ThemeTitleEditorFragment.show(
                edit.get().getSupportFragmentManager(), new android.graphics.Rect(10, 100, 300, 140));
        editor.setTextScale(1f);
        editor.setTextElement(new com.rd.xpkuisdk.edit.model.TextElement("片头", 40));
        // Commits the fragment before the rebuild, so it is restored along with the activity.
        edit.get().getSupportFragmentManager().executePendingTransactions();
        // Under the land qualifier, recreate rebuilds the activity; the restored title field must
        // still show the title.
        edit.recreate();
        assertEquals("片头", ((TextView) edit.get().findViewById(com.rd.xpkuisdk.R.id.etThemeTitle)).getText().toString());
        com.rd.xpkuisdk.fragment.ThemeTitleEditorFragment.dismiss(false); // within the keyboard's 200 ms delay
        // Advances 300 ms, past the 200 ms delay named above, so any delayed work runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // The fragment instance shown before the rebuild must no longer be added.
        assertFalse(editor.isAdded());
    }

    /**
     * The edit screen as the title editor's host, with the title callback and the container the editor asks of it. No clip
     * is loaded here (clips need the engine), so it keeps nothing across a rebuild (the landscape test keeps its title
     * bar, which a load sets up, untouched).
     */
    public static class TitleHost extends com.rd.xpkuisdk.VideoEditActivity implements com.rd.xpkuisdk.TitleEditCallback {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout top = new android.widget.FrameLayout(this);
            top.setId(com.rd.xpkuisdk.R.id.flTopLevelContainer);
            addContentView(top, new android.widget.FrameLayout.LayoutParams(-1, -1));
        }

        @Override
        public Object onRetainCustomNonConfigurationInstance() {
            return null;
        }

        /**
         * Required by TitleEditCallback; nothing plays here, so it does nothing.
         */
        public void setPlaying(boolean playing) {
        }
    }

    /** A camera whose parameters are refused (some drivers answer "setParameters failed") is released, not left locked. */
    @Test
    @Config(shadows = RefusingCamera.class, instrumentedPackages = "com.rd.recorder")
    public void recorderReleasesACameraThatRefusesItsParameters() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and one camera entry let the recorder get as far as opening and configuring
        // the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout box = new RelativeLayout(screen);
        screen.setContentView(box);
        RecorderCore.onPrepare(box, null);
        // The GL surface is created (no GL thread here): the view opens its camera 100 ms later.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(box.getChildAt(0), "renderer");
        renderer.onSurfaceCreated(null, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // refused is set in RefusingCamera.setParameters, so it is the camera whose configuration
        // threw. That camera must end up released.
        assertTrue("the refused camera is released", RefusingCamera.refused.isReleased());
    }

    /** A second shot, asked while the first shot's thread is ending, still brings its picture. */
    @Test
    @Config(instrumentedPackages = "com.rd.recorder")
    public void screenShotterTakesASecondShotWhileTheFirstEnds() throws Exception {
        // The classes are package-private, so they are reached by name and reflection.
        Class<?> type = Class.forName("com.rd.recorder.ScreenShotter");
        Class<?> callbackType = Class.forName("com.rd.recorder.ScreenShotter$ScreenShotCallback");
        BlockingQueue<Thread> shots = new LinkedBlockingQueue<>();
        // The callback proxy records the thread on which each shot arrives.
        Object shotter = ReflectionHelpers.callConstructor(type, from(callbackType, Proxy.newProxyInstance(type.getClassLoader(),
                new Class<?>[]{callbackType}, (p, m, a) -> { shots.add(Thread.currentThread()); return null; })));
        Object params = ReflectionHelpers.callConstructor(Class.forName("com.rd.recorder.RenderParams"));
        // A GL2Renderer built with a null view is enough to fill capture's render parameters.
        ReflectionHelpers.setField(params, "renderer", ReflectionHelpers.callConstructor(Class.forName("com.rd.recorder.GL2Renderer"),
                from(Class.forName("com.rd.recorder.CameraCoderTextureView"), null)));
        // capture's arguments: no EGL context, an 8 by 8 size, the output file name, 0, and the
        // render params.
        ClassParameter<?>[] shot = {from(EGLContext.class, null), from(int.class, 8), from(int.class, 8), from(String.class, "shot.jpg"),
                from(int.class, 0), from(params.getClass(), params)};
        synchronized (ReflectionHelpers.getField(shotter, "lock")) { // holds the first shot's thread at its end
            ReflectionHelpers.callInstanceMethod(shotter, "capture", shot);
            // Waits up to 5 s for the first shot's callback, then spins until that thread blocks
            // on the held lock. The second capture is therefore asked while the first thread is
            // ending.
            Thread first = shots.poll(5, TimeUnit.SECONDS);
            while (first.getState() != Thread.State.BLOCKED) Thread.sleep(10);
            ReflectionHelpers.callInstanceMethod(shotter, "capture", shot);
        }
        // Once the lock is released, the second picture must arrive within 5 s.
        assertNotNull("the second shot's picture", shots.poll(5, TimeUnit.SECONDS));
    }

    /** Leaving the album while it reads its first bucket (400 photos) waits for no more than that read's next photo. */
    @Test
    public void albumLeftDuringALoadPausesAtOnce() {
        ActivityController<SelectMediaActivity> album = albumDuringALoad();
        // Camera rows cost 5 ms each, so waiting for all 400 would take about 2 s; the pause must
        // finish within 500 ms.
        long start = System.nanoTime();
        album.pause();
        long millis = (System.nanoTime() - start) / 1000000;
        assertTrue("paused in " + millis + " ms", millis < 500);
    }

    /** Left during its load and opened again, the album reads its pictures again: the grid shows all 403 of DCIM's. */
    @Test
    public void albumLeftDuringALoadLoadsAgainOnReturn() {
        ActivityController<SelectMediaActivity> album = albumDuringALoad();
        // Running the screen through a full cycle back to resumed is what the test expects to
        // trigger a fresh load.
        album.pause().stop().start().resume();
        ImageGridAdapter grid = ReflectionHelpers.getField(photos(album), "adapter");
        // 403 is DCIM's 400 Camera photos plus its 3 Screenshots.
        boolean all = ScreenSteps.waitFor(() -> grid.getCount() == 403);
        // The screen is paused before asserting, so the load stops either way.
        album.pause();
        assertTrue("the grid shows " + grid.getCount() + " of 403", all);
    }

    /** A bucket picked while the album still loads shows alone, and the pick doesn't wait for the load's bucket. */
    @Test
    public void albumShowsOnlyTheBucketPickedDuringALoad() {
        ActivityController<SelectMediaActivity> album = albumDuringALoad();
        // Picks Other while the Camera bucket is still being read.
        long millis = pickBucket(album, "Other");
        // Waits for the fragment's loading flag to clear before reading the grid.
        assertTrue(ScreenSteps.waitFor(() -> !(Boolean) ReflectionHelpers.getField(photos(album), "loading")));
        ImageGridAdapter grid = ReflectionHelpers.getField(photos(album), "adapter");
        List<String> shown = new ArrayList<>();
        // Each item's bucket is read from the name of its file's parent folder.
        for (int i = 0; i < grid.getCount(); i++) shown.add(new File(grid.getImageItem(i).image.getDataPath()).getParentFile().getName());
        album.pause();
        assertEquals(Arrays.asList("Other", "Other", "Other"), shown);
        assertTrue("picked in " + millis + " ms", millis < 500);
    }

    /** 全部图片 picked while the album still loads takes over: its newest bucket shows within a second. */
    @Test
    public void albumSwitchesToAllPicturesPickedDuringALoad() throws InterruptedException {
        ActivityController<SelectMediaActivity> album = albumDuringALoad();
        pickBucket(album, null);
        ImageGridAdapter grid = ReflectionHelpers.getField(photos(album), "adapter");
        // Polls every 20 ms for up to a second, idling the main looper on each round so that
        // posted grid updates run.
        for (long end = System.currentTimeMillis() + 1000; grid.getCount() == 0 && System.currentTimeMillis() < end; ScreenSteps.idle()) Thread.sleep(20);
        String first = grid.getCount() == 0 ? "nothing" : grid.getImageItem(0).image.getDataPath();
        album.pause();
        // Other holds the newest times (3000000 downward), so one of its photos must come first.
        assertTrue(first, first.contains("/Pictures/Other/"));
    }

    /** The photo album (选择图片) over PhotoStore, once its first bucket is partly read. */
    private static ActivityController<SelectMediaActivity> albumDuringALoad() {
        Robolectric.buildContentProvider(PhotoStore.class).create("media");
        ActivityController<SelectMediaActivity> album = Robolectric.buildActivity(SelectMediaActivity.class).setup();
        ScreenSteps.press(ScreenSteps.waitForText(album.get(), "选择图片"));
        List<?> items = ReflectionHelpers.getField(photos(album), "items");
        // More than 20 items means the slow Camera read is under way: 20 rows at 5 ms each is at
        // least 100 ms.
        assertTrue(ScreenSteps.waitFor(() -> items.size() > 20));
        return album;
    }

    private static PhotoSelectFragment photos(ActivityController<SelectMediaActivity> album) {
        // The photo fragment lives in the top-level container.
        return (PhotoSelectFragment) album.get().getSupportFragmentManager().findFragmentById(com.rd.xpkuisdk.R.id.flTopLevelContainer);
    }

    /** Opens the bucket list (a second after the screen opened) and picks a bucket, or 全部图片 for null; the pick's time in ms. */
    private static long pickBucket(ActivityController<SelectMediaActivity> album, String name) {
        PhotoSelectFragment photos = photos(album);
        // Advances a second before opening the bucket list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photos.showBucketPopup(album.get().findViewById(com.rd.xpkuisdk.R.id.llPhotoBucket));
        // waitFor takes a supplier that returns the shown popup or null, plus a description.
        PopupWindow popup = ScreenSteps.waitFor(() -> {
            PopupWindow shown = ReflectionHelpers.getField(photos, "bucketPopup");
            return shown != null && shown.isShowing() ? shown : null;
        }, "the bucket list");
        List<String> names = ReflectionHelpers.getField(photos, "bucketNames");
        // Row 0 is the all-pictures entry and named buckets start at row 2, so a bucket at index 1
        // of bucketNames is row 3. A name not in the list gives indexOf −1, which is row 1.
        int row = name == null ? 0 : names.indexOf(name) + 2;
        long start = System.nanoTime();
        ((ListView) popup.getContentView().findViewById(com.rd.xpkuisdk.R.id.lvBucket)).performItemClick(null, row, row);
        return (System.nanoTime() - start) / 1000000;
    }

    /** The export's cancel button shows and only asks: the progress stays up until the answer closes it. */
    @Test
    public void exportCancelButtonShowsAndOnlyAsks() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ExportProgressDialog progress = DialogHelper.showExportProgress(screen, "导出中", false, true, null);
        List<String> asked = new ArrayList<>();
        progress.setOnCancelClickListener(() -> asked.add("cancel?"));
        // Presses the negative button, which is the cancel button.
        ScreenSteps.press(progress.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Arrays.asList("cancel?"), asked);
        // The dialog must still be showing after the press.
        assertTrue(progress.isShowing());
    }

    /** Stands in for the playback view's renderer, which needs the engine's native libraries (not in the host). */
    @Implements(EnhancePlaybackView.class)
    public static class NoEngineView extends ShadowGLSurfaceView {
        @Implementation
        protected void initRenderer(boolean translucent, int redSize, int stencilSize) {
        }
    }

    /** A camera driver that refuses every parameter set. */
    @Implements(Camera.class)
    public static class RefusingCamera extends ShadowCamera {
        static RefusingCamera refused;

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Recorded before throwing, so the test can check release on this same instance.
            refused = this;
            throw new RuntimeException("setParameters failed");
        }
    }

    /**
     * The media store's pictures, answered as its provider does (the selection in brackets): DCIM's "Camera" (400 photos,
     * each read in 5 ms as from a large bucket) and "Screenshots" (3), and "Other" (3, the newest) in Pictures.
     */
    public static class PhotoStore extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) gives an in-memory database that lives as long as this
            // provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, datetaken INTEGER, title TEXT, mime_type TEXT,"
                    + " date_modified INTEGER, width INTEGER, height INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
            // bucket_id is the folder's index, so 0 is Camera. datetaken is newest[b] − i: Camera
            // runs from 2000000 down to 1999601, Screenshots from 1000000 down to 999998, and
            // Other from 3000000 down to 2999998.
            String[] folders = {"DCIM/Camera", "DCIM/Screenshots", "Pictures/Other"};
            int[] counts = {400, 3, 3};
            long[] newest = {2000000, 1000000, 3000000};
            for (int b = 0, id = 1; b < folders.length; b++) {
                File folder = new File(Environment.getExternalStorageDirectory(), folders[b]);
                // Real empty files are created on external storage so that every stored path
                // exists.
                folder.mkdirs();
                for (int i = 0; i < counts[b]; i++, id++) {
                    File photo = new File(folder, i + ".jpg");
                    try {
                        photo.createNewFile();
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                    db.execSQL("INSERT INTO images VALUES (?, ?, ?, ?, 'image/jpeg', 0, 100, 100, ?, ?)",
                            new Object[]{id, photo.getPath(), newest[b] - i, photo.getName(), String.valueOf(b), folder.getName()});
                }
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI whose path lacks images gets an empty cursor with the requested columns.
            if (!uri.getPathSegments().contains("images")) return new MatrixCursor(projection);
            Cursor rows = db.query("images", projection, "(" + selection + ")", args, null, null, sortOrder);
            // Only the exact selection for bucket 0 (Camera) is wrapped to sleep 5 ms per move, so
            // stepping through its 400 rows takes about 2 s.
            return !"bucket_id = '0'".equals(selection) ? rows : new CursorWrapper(rows) {
                @Override
                public boolean moveToPosition(int position) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the reading thread can still see it.
                        Thread.currentThread().interrupt();
                    }
                    return super.moveToPosition(position);
                }
            };
        }

        @Override
        public String getType(Uri uri) {
            // The store is read-only: getType, insert, delete and update answer null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

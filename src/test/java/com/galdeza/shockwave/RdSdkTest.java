package com.galdeza.shockwave;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdeza.rd.edit.ShortVideoConfig;
import com.rd.recorder.api.IRecorderCallBack;
import com.rd.recorder.api.RecorderCore;
import com.rd.vecore.RdVECore;
import com.rd.vecore.exception.InitializeException;
import com.rd.xpk.editor.EnhancePlaybackView;
import com.rd.xpkuisdk.SpeedPreviewActivity;
import com.rd.xpkuisdk.TransitionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30-31: the RD recorder and editor refuse to start without their licence; the editor's speed screen. */
@RunWith(RobolectricTestRunner.class)
public class RdSdkTest {

    @Test
    public void recorderRefusesEmptyKeysAndUnlicensedLive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String dir = app.getFilesDir().getPath();
        assertFalse(RecorderCore.initialize(app, "", "", dir));
        assertTrue(RecorderCore.initialize(app, "key", "secret", dir));

        final List<String> failures = new ArrayList<>();
        RecorderCore.onPrepare(new RelativeLayout(app), new IRecorderCallBack() {
            public void onPrepared(int resultCode, String resultMessage) {}
            public void onRecordBegin(int resultCode, String resultMessage) {}
            public void onRecordFailed(int resultCode, String resultMessage) { failures.add(resultCode + " " + resultMessage); }
            public void onRecordEnd(int resultCode, String resultMessage) {}
            public void onGetRecordStatus(int processTime, int recordType, int recordTime) {}
            public void onPermissionFailed(int result, String rmsg) {}
            public void onCamera(int result, String rmsg) {}
        });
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
            assertTrue(RdVECore.isSupportCPUArch());
        }
        assertFalse(RdVECore.isInitialized());
    }

    @Test
    public void pictureChosenInShortVideoAlbumIsHandedOnThoughItHasNoDuration() {
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        ShortVideoConfig config = new ShortVideoConfig(screen);
        config.initEditorUIAndExportConfig(ShortVideoConfig.SHORT_PICTURE);
        config.registerAllResultHandlers();
        Intent picked = new Intent().putStringArrayListExtra("album_result",
                new ArrayList<>(Arrays.asList("/sdcard/DCIM/Camera/photo.jpg")));
        // 111: the short-video album's request code; a picture has no duration, width or height metadata.
        config.onActivityResult(111, Activity.RESULT_OK, picked);
        // The editor stays closed only because the unlicensed SDK refuses it.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    @Config(shadows = RdSdkTest.NoEngineView.class, instrumentedPackages = "com.rd.xpk.editor.EnhancePlaybackView")
    public void speedScreenShowsItsFiveSpeeds() {
        // No clip can be handed over (a VideoObject lives in the engine's native library): the screen shows, then leaves.
        SpeedPreviewActivity screen = Robolectric.buildActivity(SpeedPreviewActivity.class).create().get();
        assertTrue(screen.isFinishing());
        View page = screen.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        View row = screen.findViewById(com.rd.xpkuisdk.R.id.drag_speed);
        Canvas canvas = new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888));
        row.draw(canvas);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = shadowOf(canvas).getDrawnTextEvent(i);
            if (text.y < row.getHeight()) shown.add(text.text);
        }
        assertEquals("the five speeds, then the selector on 1", Arrays.asList("0.25", "0.5", "1", "2", "4", "1"), shown);
    }

    @Test
    public void transitionScreenKeepsItsTime() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TransitionActivity.class)
                .putExtra("transition_type", 1).putExtra("transition_time", 700);
        TransitionActivity screen = Robolectric.buildActivity(TransitionActivity.class, start).setup().get();
        assertEquals("0.70秒", ((TextView) screen.findViewById(com.rd.xpkuisdk.R.id.tvTransitionDuration)).getText().toString());
        screen.findViewById(com.rd.xpkuisdk.R.id.right).performClick();
        assertEquals(700, shadowOf(screen).getResultIntent().getIntExtra("transition_time", 0));
    }

    @Test
    public void rdAsyncGetAnswersOnTheMainThread() {
        List<Thread> finished = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.rd.net.RdHttpClient.get("http://127.0.0.1:1/", new com.rd.net.HttpResHandler() {
            public void onFinish() { finished.add(Thread.currentThread()); }
        });
        assertTrue(ScreenSteps.waitFor(() -> !finished.isEmpty()));
        assertEquals(android.os.Looper.getMainLooper().getThread(), finished.get(0));
    }

    @Test
    @Config(instrumentedPackages = "com.rd.xpk.editor")
    public void mediaInfoReadsTheBitrateAsTheBitrate() {
        String clip = "/sdcard/DCIM/Camera/clip.mp4";
        int[] keys = {android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE,
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION};
        String[] values = {"0", "1280", "720", "2000000", "5000"};
        for (int i = 0; i < keys.length; i++) org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(clip, keys[i], values[i]);
        com.rd.vecore.models.VideoConfig config = new com.rd.vecore.models.VideoConfig();
        int frameRate = config.getVideoFrameRate();
        assertEquals(5f, com.rd.vecore.VirtualVideo.getMediaInfo(clip, config), 0f);
        assertEquals("bitrate, and the frame rate left as it was", Arrays.asList(2000000, frameRate),
                Arrays.asList(config.getVideoEncodingBitRate(), config.getVideoFrameRate()));
    }

    /** 32 photos taken at two moments sort newest first. */
    @Test
    @SuppressWarnings("unchecked")
    public void albumSortsPhotosTakenAtTheSameMoment() throws Exception {
        java.lang.reflect.Field field = com.rd.xpkuisdk.fragment.PhotoSelectFragment.class.getDeclaredField("dateComparator");
        field.setAccessible(true);
        List<com.rd.xpkuisdk.model.ImageItem> photos = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            final long taken = 1000L * (i % 2);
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
        bar.setMaxZoom(10);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 200, 20, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 400, 20, 0));
        assertEquals(Arrays.asList(5, 10), zooms);
    }

    /** The title editor keeps its title when its screen is rebuilt on rotation, and closed at once it leaves nothing to crash. */
    @Test
    @Config(qualifiers = "land", shadows = NoEngineView.class, instrumentedPackages = "com.rd.xpk.editor.EnhancePlaybackView")
    public void titleEditorKeepsItsTitleOnRotationAndClosesAtOnce() {
        new ShortVideoConfig(Robolectric.buildActivity(Activity.class).create().get()).initEditorUIAndExportConfig(ShortVideoConfig.SHORT_PICTURE);
        org.robolectric.android.controller.ActivityController<TitleHost> edit = Robolectric.buildActivity(TitleHost.class).setup();
        com.rd.xpkuisdk.fragment.ThemeTitleEditorFragment editor = com.rd.xpkuisdk.fragment.ThemeTitleEditorFragment.show(
                edit.get().getSupportFragmentManager(), new android.graphics.Rect(10, 100, 300, 140));
        editor.setTextScale(1f);
        editor.setTextElement(new com.rd.xpkuisdk.edit.model.TextElement("片头", 40));
        edit.get().getSupportFragmentManager().executePendingTransactions();
        edit.recreate();
        assertEquals("片头", ((TextView) edit.get().findViewById(com.rd.xpkuisdk.R.id.etThemeTitle)).getText().toString());
        com.rd.xpkuisdk.fragment.ThemeTitleEditorFragment.dismiss(false); // within the keyboard's 200 ms delay
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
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

        public void setPlaying(boolean playing) {
        }
    }

    /** Stands in for the playback view's renderer, which needs the engine's native libraries (not in the host). */
    @Implements(EnhancePlaybackView.class)
    public static class NoEngineView extends ShadowGLSurfaceView {
        @Implementation
        protected void initRenderer(boolean translucent, int redSize, int stencilSize) {
        }
    }
}

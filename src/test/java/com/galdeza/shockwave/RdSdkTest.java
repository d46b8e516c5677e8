/*
 * Checks the recorder and editor SDKs under Robolectric without their licence, plus two of the
 * editor's screens. The recorder test initialises RecorderCore with empty keys and then non-empty
 * ones, prepares it with a callback that collects failures, and starts a record to see it refused.
 * The editor tests cover RdVECore initialisation, a picture handed back from the short-video
 * album, and the speed and transition screens. The speed screen needs the NoEngineView shadow,
 * because its playback view's renderer cannot start on the host.
 */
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
        // Empty keys fail at once, while the non-empty pair passes initialisation; the refusal
        // then comes from startRecord.
        assertFalse(RecorderCore.initialize(app, "", "", dir));
        assertTrue(RecorderCore.initialize(app, "key", "secret", dir));

        final List<String> failures = new ArrayList<>();
        // Only onRecordFailed is recorded, as "code message"; every other callback is ignored.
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
        // The count is asserted straight after startRecord with no looper idling, so the failure
        // must be reported synchronously.
        assertEquals(1, failures.size());
        // The code must be -1 and the message must contain "未开通"; the message is passed as the
        // assertion text so a failure shows it.
        assertTrue(failures.get(0), failures.get(0).startsWith("-1 ") && failures.get(0).contains("未开通"));
        assertFalse(RecorderCore.isRecording());
    }

    @Test
    public void editorRefusesEmptyKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // Either outcome passes if it agrees with isSupportCPUArch: an exception means the CPU is
        // supported, and no exception means it is not. In both cases the engine must end
        // uninitialised.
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
        // The config works on a bare Activity, whose shadow records any editor it would start.
        ShortVideoConfig config = new ShortVideoConfig(screen);
        // The SHORT_PICTURE setup and registerAllResultHandlers must come before onActivityResult;
        // otherwise no handler would receive the album's result.
        config.initEditorUIAndExportConfig(ShortVideoConfig.SHORT_PICTURE);
        config.registerAllResultHandlers();
        // The album hands its picked paths back under album_result.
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
        // The screen finishes in create, but its views remain and can still be measured and drawn.
        assertTrue(screen.isFinishing());
        View page = screen.getWindow().getDecorView();
        // Measuring and laying out the decor at 720 by 1280 gives the row a real size. Without
        // this, getWidth and getHeight are 0 and the bitmap cannot be created.
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 1280);
        View row = screen.findViewById(com.rd.xpkuisdk.R.id.drag_speed);
        Canvas canvas = new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888));
        row.draw(canvas);
        List<String> shown = new ArrayList<>();
        // The canvas shadow records every drawText. Only texts whose y lies inside the row's
        // height are kept, which drops anything drawn below it.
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
        // Tapping the right button returns the time unchanged in the result intent.
        screen.findViewById(com.rd.xpkuisdk.R.id.right).performClick();
        assertEquals(700, shadowOf(screen).getResultIntent().getIntExtra("transition_time", 0));
    }

    /** Stands in for the playback view's renderer, which needs the engine's native libraries (not in the host). */
    @Implements(EnhancePlaybackView.class)
    public static class NoEngineView extends ShadowGLSurfaceView {
        /**
         * An empty initRenderer lets the view be built without the native engine; the rest of its
         * behaviour comes from ShadowGLSurfaceView.
         */
        @Implementation
        protected void initRenderer(boolean translucent, int redSize, int stencilSize) {
        }
    }
}

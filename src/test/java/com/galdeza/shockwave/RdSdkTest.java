package com.galdeza.shockwave;

import android.app.Application;
import android.widget.RelativeLayout;

import com.rd.recorder.api.IRecorderCallBack;
import com.rd.recorder.api.RecorderCore;
import com.rd.vecore.RdVECore;
import com.rd.vecore.exception.InitializeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 30-31: the RD recorder and editor refuse to start without their licence. */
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
}

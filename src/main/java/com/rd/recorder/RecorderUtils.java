/*
 * Names timestamped output files under one shared base folder, which is created on use; init may
 * pick the folder, otherwise the external-storage default applies.
 */
package com.rd.recorder;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the recorder puts the files it names itself (screenshots).
 */
class RecorderUtils {
    private static File baseDir;

    static void init(String dir) {
        baseDir = TextUtils.isEmpty(dir) ? new File(Environment.getExternalStorageDirectory(), "rdrecorder") : new File(dir);
    }

    static String createPath(String extension) {
        if (baseDir == null) {
            init(null);
        }
        baseDir.mkdirs();
        // Names carry milliseconds, so two calls in the same millisecond with the same extension
        // return the same path.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(baseDir, name + "." + extension).getAbsolutePath();
    }
}

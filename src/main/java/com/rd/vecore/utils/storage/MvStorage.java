/*
 * Keeps the SDK's folder tree under one base directory, plus a preferences table of unpacked MV
 * folders. init must run first: it sets the base folder, opens the table and creates the mv and
 * license folders, which their getters only name. The path provider creates its log, assets and
 * temp folders each time one is asked for.
 */
package com.rd.vecore.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.rd.xpk.editor.utils.AppUtils;

import java.io.File;

/**
 * The SDK's working folders and the record of which MV packages are already unpacked.
 */
public class MvStorage {
    private static File sdkDir;
    private static SharedPreferences unzipped;

    public static void init(Context context, String appDir) {
        sdkDir = TextUtils.isEmpty(appDir) ? new File(Environment.getExternalStorageDirectory(), "rdve") : new File(appDir);
        unzipped = context.getSharedPreferences("rd_mv_storage", Context.MODE_PRIVATE);
        new File(getMvRootDir()).mkdirs();
        new File(getLicenseDir()).mkdirs();
    }

    /** The SDK folder, as the editor's path provider. */
    public static AppUtils.PathProvider getSdkDir() {
        return new AppUtils.PathProvider() {
            @Override
            public String getFileLogPath() {
                return dir("log");
            }

            @Override
            public String getAssetsPath() {
                return dir("assets");
            }

            @Override
            public String getTempFileNameForSdcard(String prefix, String ext) {
                // Builds a name only, prefix_millis.ext inside temp; no file is made.
                return new File(getTempPath(), prefix + "_" + System.currentTimeMillis() + "." + ext).getAbsolutePath();
            }

            @Override
            public String getTempPath() {
                return dir("temp");
            }
        };
    }

    private static String dir(String name) {
        File dir = new File(sdkDir, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getLicenseDir() {
        return new File(sdkDir, "license").getAbsolutePath();
    }

    public static String getMvRootDir() {
        return new File(sdkDir, "mv").getAbsolutePath();
    }

    /** True when the folder was unpacked by us and not changed since. */
    public static boolean isUpToDate(String folderName, long lastModified) {
        // Before init, or for a folder never recorded (default -1), this is false; a stored 1000
        // against a folder time of 1200 means the folder changed.
        return unzipped != null && unzipped.getLong(folderName, -1) >= lastModified;
    }

    public static void markUnzipped(String folderName) {
        // Stores the folder's current modified time, read from disk, and a missing folder stores
        // 0; the table must be open, so init comes first.
        unzipped.edit().putLong(folderName, new File(getMvRootDir(), folderName).lastModified()).apply();
    }
}

/*
 * Storage helpers: a file name from a path, a guarded delete, and a readable free/total text. The
 * text is for internal storage or removable storage, chosen by the "download_path" preference.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

/** Files and the free/total space of the phone and external storage. */
public class StorageUtils {

    public static String getFileName(String path) {
        // Takes everything after the last '/'. "a/b.mp4" gives "b.mp4". A path without '/' comes
        // back whole, because -1 + 1 = 0. A path ending in '/' gives "".
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean deleteFile(File file) {
        // Returns false without touching the disk for a null or missing file.
        return file != null && file.exists() && file.delete();
    }

    /** The removable storage's root, or "" when there is none. */
    public static String getExternalStoragePath(Context context) {
        // Each entry is this app's files directory on one volume, and that directory is what comes
        // back, not the volume's root. Index 0 is the primary external storage, so the loop starts
        // at 1 to find a removable one. Null entries are volumes that are not available.
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                return dirs[i].getAbsolutePath();
            }
        }
        return "";
    }

    /** "可用 x / 共 y" for the storage holding path. */
    public static String getStorageSize(Context context, String path) {
        // StatFs reads the filesystem that holds path. Both sizes are in bytes, and Formatter
        // formats them for display.
        StatFs stat = new StatFs(path);
        return "可用" + Formatter.formatFileSize(context, stat.getAvailableBytes())
                + "/共" + Formatter.formatFileSize(context, stat.getTotalBytes());
    }

    public static String getInternalStorageSize(Context context) {
        return getStorageSize(context, Environment.getDataDirectory().getPath());
    }

    /** Space of the storage that downloads go to (AppPreferences "download_path"). */
    public static String getStorageInfo(Context context) {
        String extra = getExternalStoragePath(context);
        // Removable storage is used only when the preference is "extra" and such storage is
        // mounted; otherwise the phone storage is reported.
        boolean useExtra = "extra".equals(AppPreferences.getInstance(context).getString("download_path")) && !extra.isEmpty();
        return (useExtra ? "外部存储：" : "手机存储：") + (useExtra ? getStorageSize(context, extra) : getInternalStorageSize(context));
    }
}

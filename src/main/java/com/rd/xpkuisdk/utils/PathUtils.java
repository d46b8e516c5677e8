/*
 * Builds paths under an xpk folder in external storage, creating the folders on each call so the
 * returned paths can be written at once.
 */
package com.rd.xpkuisdk.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the editor screens: temp files, cached assets and export targets, under the SDK folder.
 */
public class PathUtils {
    private static File root() {
        File dir = new File(Environment.getExternalStorageDirectory(), "xpk");
        dir.mkdirs();
        return dir;
    }

    private static File dir(String name) {
        File dir = new File(root(), name);
        dir.mkdirs();
        return dir;
    }

    public static String getTempPath(String prefix, String ext) {
        // A name is the prefix, the current time in ms and the extension; for example,
        // getTempPath("clip", "mp4") gives temp/clip<ms>.mp4.
        return new File(dir("temp"), prefix + System.currentTimeMillis() + "." + ext).getAbsolutePath();
    }

    public static String getAssetCachePath(String subDir, String name) {
        // subDir is nested under assets, so ("transition", "wind.png") gives
        // assets/transition/wind.png.
        return new File(dir("assets/" + subDir), name).getAbsolutePath();
    }

    public static void deleteCacheDir(String name) {
        File dir = new File(root(), name);
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist, and then nothing is deleted.
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        // Only direct children are removed. A non-empty subfolder survives, and then File.delete
        // on this folder fails too.
        dir.delete();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void createDirectory(File dir) {
        dir.mkdirs();
    }

    public static String createFilePath(String dir, String prefix, String ext) {
        // The stamp has one-second resolution, giving names shaped like VIDEO_yyyyMMdd_HHmmss.mp4
        // from getDefaultVideoPath.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, prefix + "_" + stamp + "." + ext).getAbsolutePath();
    }

    public static String getDefaultVideoPath() {
        return createFilePath(dir("video").getAbsolutePath(), "VIDEO", "mp4");
    }
}

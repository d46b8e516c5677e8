/*
 * Recursive delete and recursive size of a directory tree. Both walk the children depth-first
 * through File.listFiles.
 */
package com.galdeza.shockwave.util;

import java.io.File;

public class FileUtils {
    /** Deletes what dir holds, and dir itself. */
    public static void deleteDir(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        // listFiles gives null for a plain file, so the recursion stops at files and deletes them
        // directly.
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Children are deleted first because File.delete fails on a non-empty directory. The
        // result of delete is ignored.
        dir.delete();
    }

    public static long getFolderSize(File dir) {
        if (dir == null) return 0;
        File[] children = dir.listFiles();
        // A plain file counts its own length, and an empty directory sums to 0.
        if (children == null) return dir.length();
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }
}

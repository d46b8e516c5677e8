/*
 * Turns file and content uris into file-system paths. Also makes paths for new camera pictures in
 * the app's external pictures directory.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/** File paths behind content and file uris, and files for new camera pictures. */
public class UriUtils {

    /**
     * Reports the result of a file job: the file on success, or an error text.
     */
    public interface FileCallback {
        void onFileReady(File file);

        void onFileError(String error);
    }

    /** The file path of a file or content uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other uri is queried for its DATA column only; a null cursor or no rows gives null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally whether or not a row was read.
            cursor.close();
        }
    }

    /** A plain path stays as it is; a uri string is resolved. */
    public static String getPath(Context context, String path) {
        // Only strings containing "://" are parsed. "/sdcard/a.jpg" comes back unchanged, and null
        // stays null.
        return path != null && path.contains("://") ? getPath(context, Uri.parse(path)) : path;
    }

    /** A new, not yet written, picture file for the camera; "" when there is no storage. */
    public static String getImageSavePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The directory is created if missing; the result is "" when it is unavailable or cannot
        // be made.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "";
        }
        // Named IMG_<current millis>.jpg. Only the path is made; the file itself is not created.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}

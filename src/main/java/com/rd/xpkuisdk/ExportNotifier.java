/*
 * A singleton that asks the media scanner to index an exported file by broadcasting the file's
 * path as a file URI.
 */
package com.rd.xpkuisdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the media scanner and the SDK's caller about an exported video.
 */
public class ExportNotifier {
    private static final ExportNotifier instance = new ExportNotifier();

    public static ExportNotifier getInstance() {
        return instance;
    }

    public void notifyExported(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    public void notifyFromRecorder(Context context, String path) {
        // Recorder output goes through the same broadcast.
        notifyExported(context, path);
    }
}

/*
 * Resolves a source path through UriUtils.getPath on its own thread and reports the outcome to a
 * FileCallback. Success gives a File; an empty resolved path or any exception gives a message
 * instead. The callbacks run on this worker thread, not on the caller's thread.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class PathResolveThread extends Thread {
    private Context context;
    private UriUtils.FileCallback callback;
    private String sourcePath;

    public PathResolveThread(Context context, String path, UriUtils.FileCallback callback){
        this.sourcePath = path;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        synchronized (this) {
            try {
                sleep(10);
                String filePath = UriUtils.getPath(context, sourcePath);
                if(callback != null) {
                    if(TextUtils.isEmpty(filePath)){
                        callback.onFileError("path null");
                    } else {
                        File file = new File(filePath);
                        callback.onFileReady(file);
                    }
                }
                sleep(10);
            } catch(Exception ex) {
                // An exception thrown inside onFileReady also lands here, so one run can call both
                // onFileReady and onFileError.
                if(callback != null) callback.onFileError(ex.getMessage());
            }
        }
    }
}

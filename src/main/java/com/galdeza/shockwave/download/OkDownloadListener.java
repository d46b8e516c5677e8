/*
 * Callbacks for the stages of one download: prepare, start, progress, pause, finish, cancel and
 * error.
 */
package com.galdeza.shockwave.download;

/** Told about one download; called on the download's own thread. */
public interface OkDownloadListener {
    void onPrepare();

    void onStart();

    void onProgress(int progress, long currentLength, long totalLength);

    void onPause();

    void onFinish();

    void onCancel();

    void onError(DownloadError e);
}

/*
 * Each start command runs its own upload thread. On that thread the uploader calls uploadFile
 * first; a second thread then polls progress once a second while uploadBlocks and updateTaskStatus
 * run. The two threads share a done flag. Success deletes the row, posts Delete with 100 and posts
 * EventUploadVideoSuccess. Any exception stores -1 instead.
 */
package com.galdeza.shockwave.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.capture.FileUploader;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.dao.UploadingVideo;
import com.galdeza.shockwave.dao.UploadingVideoDao;
import com.galdeza.shockwave.model.eventbus.EventRefreshUploadVideo;
import com.galdeza.shockwave.model.eventbus.EventUploadVideoSuccess;

import de.greenrobot.event.EventBus;

/**
 * Sends a recorded video file to the upload server in the background. The intent names the file
 * (recording_path) and its row in the UploadingVideo table (recording_id); progress goes to that
 * row and out as EventRefreshUploadVideo, a finished upload removes the row.
 */
public class UploadVideoService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without recording_path does nothing. START_NOT_STICKY means the system will not
        // restart the service just to redeliver an intent.
        if (intent != null && intent.hasExtra("recording_path")) {
            final String path = intent.getStringExtra("recording_path");
            // A missing recording_id becomes -1. setPercent then finds no row to update but still
            // posts Upload events for id -1.
            final long id = intent.getLongExtra("recording_id", -1);
            // The upload runs off the main thread because service callbacks run on it. Two starts
            // give two independent uploads.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    upload(path, id);
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void upload(String path, final long id) {
        final FileUploader uploader = new FileUploader();
        uploader.setSource(Uri.parse(AppConstants.apiUrl).getHost(), path);
        // A one-element array is used because the anonymous Runnable can only capture effectively
        // final locals; setting its element tells the polling loop to stop.
        final boolean[] done = {false};
        Thread progress = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass stores the uploader's current progress as the row's percent and posts
                // it, then waits one second. An interrupt ends the loop.
                while (!done[0]) {
                    setPercent(id, uploader.getProgress());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        try {
            uploader.uploadFile();
            // Polling starts only after uploadFile returns, so no progress is written while that
            // first step runs.
            progress.start();
            // An exception from any of these steps skips the ones after it and goes to the catch
            // block.
            uploader.uploadBlocks();
            uploader.updateTaskStatus();
            done[0] = true;
            UploadingVideoDao dao = GreenDaoHelper.getInstance(this).getUploadingVideoDao();
            // The row is removed only after all three steps succeed, so a failed upload keeps its
            // row with percent -1.
            dao.deleteByKey(id);
            EventBus.getDefault().post(new EventRefreshUploadVideo(EventRefreshUploadVideo.Action.Delete, id, 100));
            EventBus.getDefault().post(new EventUploadVideoSuccess());
        } catch (Exception e) {
            // The flag is set before -1 is written, so the polling loop ends at its next check.
            done[0] = true;
            setPercent(id, -1);
        }
    }

    /**
     * Writes percent to the row if the row still exists, and always posts an Upload event.
     * Listeners therefore hear progress even for a deleted or unknown id; -1 marks a failure.
     */
    private void setPercent(long id, int percent) {
        UploadingVideoDao dao = GreenDaoHelper.getInstance(this).getUploadingVideoDao();
        UploadingVideo video = dao.load(id);
        if (video != null) {
            video.setPercent(percent);
            dao.update(video);
        }
        EventBus.getDefault().post(new EventRefreshUploadVideo(EventRefreshUploadVideo.Action.Upload, id, percent));
    }
}

/*
 * Mutable event holding one upload's video id, upload address, local recording path and current
 * progress. It has no constructor arguments, so each field stays null or 0 until its setter is
 * called.
 */
package com.galdeza.shockwave.model.eventbus;

public class EventUploadVideo {
    private String video_uuid;
    private String http_upload_url;
    private String  recording_path;
    /**
     * No range is enforced; the value is stored as given.
     */
    private int currentProgress;

    public String getVideo_uuid() {
        return video_uuid;
    }

    public void setVideo_uuid(String video_uuid) {
        this.video_uuid = video_uuid;
    }

    public String getHttp_upload_url() {
        return http_upload_url;
    }

    public void setHttp_upload_url(String http_upload_url) {
        this.http_upload_url = http_upload_url;
    }

    public String getRecording_path() {
        return recording_path;
    }

    public void setRecording_path(String recording_path) {
        this.recording_path = recording_path;
    }

    public int getCurrentProgress()
    {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress)
    {
        this.currentProgress = currentProgress;
    }
}

/*
 * Immutable event. Action tells whether the video row id was initialised, reached percent, or was
 * deleted. UploadVideoService posts Upload with -1 when an upload fails and Delete with 100 when
 * it finishes.
 */
package com.galdeza.shockwave.model.eventbus;

/**
 * Progress or end of a video upload.
 */
public class EventRefreshUploadVideo {
    private Action action;
    private long id;
    private int percent;

    public enum Action {
        Init, Upload, Delete
    }

    public EventRefreshUploadVideo(Action action, long id, int percent) {
        this.action = action;
        this.id = id;
        this.percent = percent;
    }

    public Action getAction() {
        return action;
    }

    public long getId() {
        return id;
    }

    public int getPercent() {
        return percent;
    }
}

/*
 * Carries one clip's path, fixed at construction, plus an optional crop and time span; the times
 * default to 0. SdkEntry.editMedia rejects a null or empty path and cuts a video only when end is
 * greater than start.
 */
package com.rd.veuisdk.manager;

import android.graphics.RectF;

/**
 * One clip handed to the editor: its path, the crop rectangle and the kept time span (ms).
 */
public class EditObject {
    private final String mediaPath;
    private RectF cropRect;
    private int startTime;
    private int endTime;

    public EditObject(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public void setCropRect(RectF cropRect) {
        // The rectangle is kept by reference.
        this.cropRect = cropRect;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}

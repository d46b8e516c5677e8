/*
 * One episode with its number, a download path, and a rates string from which its VideoPath is
 * built on first use.
 */
package com.galdeza.shockwave.model;

import java.io.Serializable;

/**
 * An episode of a series.
 */
public class SeriesItem implements Serializable {
    private int number;
    private String downloadPath;
    private String rates;
    private transient VideoPath videoPath;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * Builds videoPath lazily from rates with VideoPath.default_video and caches it. The field is
     * transient, so a deserialized item rebuilds it on the next call.
     */
    public VideoPath getVideoPath() {
        if (videoPath == null)
            videoPath = VideoPath.newInstance(rates, VideoPath.default_video);
        return videoPath;
    }
}

/*
 * Adds to ErrorMessage a DataEntity that holds the settings for an upload.
 */
package com.galdeza.shockwave.model;

/**
 * Upload settings for a new video.
 */
public class UploadVideo extends ErrorMessage {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }
}

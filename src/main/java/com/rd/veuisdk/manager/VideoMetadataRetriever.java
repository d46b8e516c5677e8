/*
 * Wraps the platform MediaMetadataRetriever and translates the SDK's own integer keys to platform
 * keys: call setDataSource first, then extractMetadata for each key wanted.
 */
package com.rd.veuisdk.manager;

import android.media.MediaMetadataRetriever;

/**
 * Reads a media file's metadata under the SDK's keys.
 */
public class VideoMetadataRetriever {
    public static final int METADATA_KEY_VIDEO_HEIGHT = 2;
    public static final int METADATA_KEY_VIDEO_WIDTH = 3;
    public static final int METADATA_KEY_VIDEO_ROTATION = 4;
    /** Duration in seconds. */
    public static final int METADATA_KEY_VIDEO_DURATION = 5;

    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        retriever.setDataSource(path);
    }

    /**
     * Unknown keys return null; the other keys return the platform's strings unchanged.
     */
    public String extractMetadata(int key) {
        switch (key) {
            case METADATA_KEY_VIDEO_HEIGHT:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            case METADATA_KEY_VIDEO_WIDTH:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            case METADATA_KEY_VIDEO_ROTATION:
                return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            case METADATA_KEY_VIDEO_DURATION:
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The platform duration is in milliseconds; dividing by 1000f gives seconds as a
                // float string, so "12345" becomes "12.345". A missing value stays null, and a
                // non-numeric one makes parseLong throw NumberFormatException.
                return ms == null ? null : String.valueOf(Long.parseLong(ms) / 1000f);
            default:
                return null;
        }
    }
}

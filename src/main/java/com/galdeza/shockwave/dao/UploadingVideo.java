/*
 * Holds one video in the upload list and lets a listener follow its progress. setPercent stores
 * the value and passes it on at once, on the caller's thread. The listener is transient, and
 * UploadingVideoDao neither writes nor reads it, so an entity loaded from the table has no
 * listener until setListener is called.
 */
package com.galdeza.shockwave.dao;

/**
 * Entity of table "UPLOADING_VIDEO": a video waiting for or in upload; percent -1 marks a failure.
 */
public class UploadingVideo {
    Long id;
    String title;
    String context;
    String url;
    long fileSize;
    int percent;
    String image;
    private transient ChangePercentListener listener;

    public interface ChangePercentListener {
        void changePercent(Integer percent);
    }

    public UploadingVideo() {
    }

    public UploadingVideo(Long id, String title, String context, String url, long fileSize, int percent, String image) {
        this.id = id;
        this.title = title;
        this.context = context;
        this.url = url;
        this.fileSize = fileSize;
        this.percent = percent;
        this.image = image;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * Every value, -1 included, goes to the listener unchanged, boxed as an Integer.
     */
    public void setPercent(int percent) {
        this.percent = percent;
        if (listener != null) listener.changePercent(percent);
    }

    public String getImage() {
        return image;
    }

    public void setListener(ChangePercentListener listener) {
        this.listener = listener;
    }
}

/*
 * Holds the metadata of one cached video together with a listener that exists only at runtime.
 * DownloadDao copies the nine persisted fields to and from a row by reading and writing the
 * package-private fields directly. Other code reaches them through the getters and setters.
 */
package com.galdeza.shockwave.dao;

import com.galdeza.shockwave.download.OkDownloadListener;

/**
 * Entity of table "DOWNLOAD": a video cached to fileSavePath; keyed by title. state is the download manager's.
 */
public class Download {
    String title;
    String docId;
    String mediaId;
    String url;
    String desc;
    String img;
    String fileSavePath;
    /**
     * Kept as a primitive because its column is NOT NULL. A new Download has 0 until it is set.
     */
    long fileLength;
    /**
     * Also NOT NULL and primitive. Both a fresh object and a row written from one hold 0 until a
     * caller sets a value.
     */
    int state;
    /**
     * This field is not one of the DAO's columns. It is never written to the table and is null on
     * every Download the DAO reads back. Being transient, it is also left out of Java
     * serialization.
     */
    private transient OkDownloadListener okDownloadListener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public OkDownloadListener getOkDownloadListener() {
        return okDownloadListener;
    }

    public void setOkDownloadListener(OkDownloadListener okDownloadListener) {
        this.okDownloadListener = okDownloadListener;
    }
}

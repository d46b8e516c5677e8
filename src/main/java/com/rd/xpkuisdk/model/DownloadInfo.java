/*
 * Mutable bean filled field by field, as MusicManager.getMusic does from a stored JSON entry. It
 * pairs the track's remote url and image url with the local file path it was saved to.
 */
package com.rd.xpkuisdk.model;

/** A track of the online music library and where it was downloaded to. */
public class DownloadInfo {
    /**
     * The track id, which MusicManager also uses as the storage key.
     */
    private long id;
    private String url;
    private String imageUrl;
    private String name;
    private String localPath;
    private long duration;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /** Length in ms. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

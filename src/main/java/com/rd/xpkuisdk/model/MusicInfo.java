/*
 * Bean for one music choice, with both a file path and an asset path; nothing here links the two,
 * so callers decide which one is filled and read. The unit of duration is not set by this code.
 */
package com.rd.xpkuisdk.model;

/**
 * A music file the editor can put under the video.
 */
public class MusicInfo {
    private String name;
    private String path;
    private String assetPath;
    private long duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

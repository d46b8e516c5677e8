/*
 * Holds one camera view's name, two image strings, a media id and a rate string. It derives a
 * VideoPath from the rate string the first time one is asked for.
 */
package com.galdeza.shockwave.model;

public class MCameras {
    protected String CamName;
    protected String image;
    protected String AdImage;
    protected String rates;
    protected String mediaId;
    /**
     * Cache for getVideoPath. No setter writes it here, so it is filled only on that first call.
     */
    protected VideoPath videoPath;

    /**
     * On the first call, builds the path from rates and VideoPath.default_video, then returns the
     * same cached object every time. Nothing in this class sets rates, so the build uses whatever
     * value the field holds at that moment.
     */
    public VideoPath getVideoPath() {
        if (videoPath == null)
            videoPath = VideoPath.newInstance(rates,VideoPath.default_video);
        return videoPath;
    }

    public String getCamName() {
        return CamName;
    }

    public void setCamName(String camName) {
        CamName = camName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAdImage() {
        return AdImage;
    }

    public void setAdImage(String adImage) {
        AdImage = adImage;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}

/*
 * Read-only strings describing an album's target: type, document id, media ids, activity id, care
 * count, screen direction and a small image.
 */
package com.galdeza.shockwave.model;

/**
 * The entry an album resolves to.
 */
public class AlbumDetail {
    private String type;
    private String docID;
    private String mediaId;
    private String activityId;
    /**
     * careNum is a count kept as a string, so parse it before doing arithmetic.
     */
    private String careNum;
    private String screenDirect;
    private String smallImg;
    private String ugcMediaId;

    public String getType() {
        return type;
    }

    public String getDocID() {
        return docID;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCareNum() {
        return careNum;
    }

    public String getScreenDirect() {
        return screenDirect;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getUgcMediaId() {
        return ugcMediaId;
    }
}

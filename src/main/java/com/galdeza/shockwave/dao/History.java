/*
 * Holds one played program and where playback stood. HistoryDao reads and writes the
 * package-private fields directly, and other callers read them through the getters.
 */
package com.galdeza.shockwave.dao;

/**
 * Entity of table "HISTORY": a program the user played. position is "episode:seconds".
 */
public class History {
    String id;
    String mediaId;
    String docID;
    String title;
    String subTitle;
    String type;
    String roomId;
    String vipFlag;
    String imageURL;
    String screenDirect;
    String position;
    String time;

    /**
     * Leaves every field null; HistoryDao fills it from a row.
     */
    public History() {
    }

    /**
     * Uses id for both the key and docID. It leaves roomId, vipFlag, screenDirect, position and
     * time null. A History built here is keyed by the id argument, not by mediaId.
     */
    public History(String id, String mediaId, String title, String imageURL, String subTitle, String type) {
        this.id = id;
        this.docID = id;
        this.mediaId = mediaId;
        this.title = title;
        this.imageURL = imageURL;
        this.subTitle = subTitle;
        this.type = type;
    }

    /**
     * Copies mediaId into id, so a later History with the same mediaId addresses the same row.
     */
    public History(String mediaId, String docID, String title, String subTitle, String type, String roomId, String vipFlag,
                   String imageURL, String screenDirect, String position, String time) {
        this.id = mediaId;
        this.mediaId = mediaId;
        this.docID = docID;
        this.title = title;
        this.subTitle = subTitle;
        this.type = type;
        this.roomId = roomId;
        this.vipFlag = vipFlag;
        this.imageURL = imageURL;
        this.screenDirect = screenDirect;
        this.position = position;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getDocID() {
        return docID;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getType() {
        return type;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getScreenDirect() {
        return screenDirect;
    }

    public String getPosition() {
        return position;
    }
}

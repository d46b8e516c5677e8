/*
 * Holds one favorited program. FavoriteDao fills and reads the package-private fields directly,
 * while code outside the package can only read a subset of them through the getters.
 */
package com.galdeza.shockwave.dao;

/**
 * Entity of table "FAVORITE": a program the user keeps. The key id is the media id.
 */
public class Favorite {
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

    /**
     * Leaves every field null; FavoriteDao fills it from a row after creating it.
     */
    public Favorite() {
    }

    /**
     * Copies mediaId into id as well. Two favorites built from the same mediaId therefore share
     * one primary key and address the same row.
     */
    public Favorite(String mediaId, String docID, String title, String subTitle, String type, String roomId, String vipFlag,
                    String imageURL, String screenDirect) {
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
}

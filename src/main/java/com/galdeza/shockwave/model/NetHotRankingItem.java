/*
 * One ranked anchor with a user id, nickname and small image. isCare is a string rather than a
 * boolean, so the follow state is compared as text.
 */
package com.galdeza.shockwave.model;

/**
 * An anchor of the ranking; isCare is "true" when followed.
 */
public class NetHotRankingItem {
    private String userId;
    private String nickName;
    private String smallImg;
    private String isCare;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public String getIsCare() {
        return isCare;
    }

    /**
     * This is the only setter, so the follow flag is the one field that can change after the item
     * is filled.
     */
    public void setIsCare(String isCare) {
        this.isCare = isCare;
    }
}

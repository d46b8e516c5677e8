/*
 * Plain holder for one star linked to a program: ids, titles, support text, picture type, image,
 * VIP flag, URL and type. Every field is a String with no checks, and the setters come before the
 * getters. Nothing here converts or validates values, so callers must parse numeric-looking fields
 * such as support or vipFlag themselves.
 */
package com.galdeza.shockwave.model;

/**
 * 节目的相关明星信息实体类
 */
public class StarItem {

    private String mediaId;
    private String title;
    private String subTitle;
    /**
     * Kept as a string even when it carries a count, so any sorting or arithmetic needs parsing
     * first.
     */
    private String support;
    private String picType;
    private String img;
    /**
     * By bean convention getDocID/setDocID expose this as the property "docID", keeping the
     * capital ID.
     */
    private String docID;
    /**
     * A string flag, not a boolean, so callers compare its text rather than testing it directly.
     */
    private String vipFlag;
    private String url;
    private String type;

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setDocID(String docID) {
        this.docID = docID;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSupport() {
        return support;
    }

    public String getPicType() {
        return picType;
    }

    public String getImg() {
        return img;
    }

    public String getDocID() {
        return docID;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Holds the storage details returned for a registered upload: the bucket name, the object keys for
 * the short video and its picture, and the video id. The no-argument constructor leaves every
 * field null for the setters to fill, while the other constructor sets all four at once.
 */
package com.galdeza.libs.upload.upload.network.model;

import com.galdeza.libs.util.model.BaseData;

public class UploadInfoData extends BaseData {

    private String bucketName;
    private String shortVideoKey;
    private String picKey;
    private String videoId;

    public UploadInfoData(){}

    public UploadInfoData(String bucketName, String shortVideoKey, String picKey, String videoId) {
        this.bucketName = bucketName;
        this.shortVideoKey = shortVideoKey;
        this.picKey = picKey;
        this.videoId = videoId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getShortVideoKey() {
        return shortVideoKey;
    }

    public void setShortVideoKey(String shortVideoKey) {
        this.shortVideoKey = shortVideoKey;
    }

    public String getPicKey() {
        return picKey;
    }

    public void setPicKey(String picKey) {
        this.picKey = picKey;
    }

    @Override
    public String toString() {
        // Prints all four fields quoted, for example UploadInfoData{bucketName='b',
        // shortVideoKey='k', picKey='p', videoId='1'}.
        return "UploadInfoData{" +
                "bucketName='" + bucketName + '\'' +
                ", shortVideoKey='" + shortVideoKey + '\'' +
                ", picKey='" + picKey + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}

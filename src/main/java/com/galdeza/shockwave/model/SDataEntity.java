/*
 * Holds the video_uuid string returned by an upload request; it is a plain bean with no checks.
 */
package com.galdeza.shockwave.model;

/**
 * 上传视频请求成功后，返回上传的视频标识
 */
public class SDataEntity {
    private String video_uuid;

    public String getVideo_uuid() {
        return video_uuid;
    }

    public void setVideo_uuid(String video_uuid) {
        this.video_uuid = video_uuid;
    }
}

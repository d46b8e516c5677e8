/*
 * Holds what the video upload service returns: an access key and the HTTP URL to upload to.
 */
package com.galdeza.shockwave.model;

/**
 * 上传视频，视频上传服务返回值
 */
public class UploadVideoItem {

    private String server_access_key;
    /**
     * Stored as given; no URL parsing or validation happens here.
     */
    private String http_upload_url;

    public String getServer_access_key() {
        return server_access_key;
    }

    public void setServer_access_key(String server_access_key) {
        this.server_access_key = server_access_key;
    }

    public String getHttp_upload_url() {
        return http_upload_url;
    }

    public void setHttp_upload_url(String http_upload_url) {
        this.http_upload_url = http_upload_url;
    }
}

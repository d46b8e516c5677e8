/*
 * Wraps one SDataEntity under data beside the ErrorMessage base; getData returns null until set.
 */
package com.galdeza.shockwave.model;

/**
 * 上传视频请求成功后，返回上传的视频标识
 */
public class SUploadVideo extends ErrorMessage {
    private SDataEntity data;

    public SDataEntity getData() {
        return data;
    }

    public void setData(SDataEntity data) {
        this.data = data;
    }
}

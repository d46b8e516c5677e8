/*
 * Response of the upload-info request: the inherited ErrorMessage fields plus an UploadInfoData
 * payload. toString prints only data.
 */
package com.galdeza.libs.upload.upload.network.model;

public class UploadInfoModel extends ErrorMessage{
    private UploadInfoData data;

    public UploadInfoData getData() {
        return data;
    }

    public void setData(UploadInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "UploadInfoModel{" +
                "data=" + data +
                '}';
    }
}

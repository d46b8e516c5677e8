/*
 * Carries an UploadInfoData as the data of an ErrorMessage response; its toString prints only
 * data.
 */
package com.galdeza.lib.upload.upload.network.model;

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

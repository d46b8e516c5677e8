/*
 * Subclass of the KS3 SDK InitiateMultipartUploadResult in which every override delegates to the
 * superclass. It exposes the bucket, key and upload id that are returned when a multipart upload
 * is started.
 */
package com.galdeza.libs.upload.model.result;

import com.ksyun.ks3.model.result.InitiateMultipartUploadResult;

public class CNInitiateMultipartUploadResult extends InitiateMultipartUploadResult {

    @Override
    public String getBucket() {
        return super.getBucket();
    }
    @Override
    public void setBucket(String bucket) {
        super.setBucket(bucket);
    }
    @Override
    public String getKey() {
        return super.getKey();
    }
    @Override
    public void setKey(String key) {
        super.setKey(key);
    }
    @Override
    public String getUploadId() {
        return super.getUploadId();
    }
    @Override
    public void setUploadId(String uploadId) {
        super.setUploadId(uploadId);
    }
}

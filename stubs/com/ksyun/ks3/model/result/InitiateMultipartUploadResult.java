// Stand-in for Kingsoft KS3's com.ksyun.ks3.model.result.InitiateMultipartUploadResult (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.model.result;

public class InitiateMultipartUploadResult {
    private String bucket, key, uploadId;

    public String getBucket() { return bucket; }

    public void setBucket(String bucket) { this.bucket = bucket; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getUploadId() { return uploadId; }

    public void setUploadId(String uploadId) { this.uploadId = uploadId; }
}

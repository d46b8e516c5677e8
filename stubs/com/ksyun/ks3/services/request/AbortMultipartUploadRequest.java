// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.request.AbortMultipartUploadRequest (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services.request;

public class AbortMultipartUploadRequest extends Ks3HttpRequest {
    private String uploadId;

    public AbortMultipartUploadRequest(String bucketname, String objectkey, String uploadId) {
        super(bucketname, objectkey);
        this.uploadId = uploadId;
    }

    public String getUploadId() { return uploadId; }

    public void setUploadId(String uploadId) { this.uploadId = uploadId; }
}

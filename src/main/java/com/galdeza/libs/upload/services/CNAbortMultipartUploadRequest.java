/*
 * Wraps the KS3 request that aborts a multipart upload. Each override only forwards to the parent,
 * so building the request, checking it and reading or changing the upload id behave exactly as in
 * the KS3 request.
 */
package com.galdeza.libs.upload.services;

import com.ksyun.ks3.exception.Ks3ClientException;
import com.ksyun.ks3.services.request.AbortMultipartUploadRequest;

public class CNAbortMultipartUploadRequest extends AbortMultipartUploadRequest{

    /**
     * Bucket name, object key and upload id go straight to the parent constructor, which holds all
     * three.
     */
    public CNAbortMultipartUploadRequest(String bucketname, String objectkey,
                                         String uploadId) {
        super(bucketname, objectkey, uploadId);
    }

    @Override
    protected void setupRequest() throws Ks3ClientException {
        super.setupRequest();
    }

    @Override
    protected void validateParams() throws Ks3ClientException {
        super.validateParams();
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

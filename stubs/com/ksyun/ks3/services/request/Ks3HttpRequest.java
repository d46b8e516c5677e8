// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.request.Ks3HttpRequest (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services.request;

import com.ksyun.ks3.exception.Ks3ClientException;

public abstract class Ks3HttpRequest {
    private String bucketname, objectkey, contentType;

    protected Ks3HttpRequest(String bucketname, String objectkey) {
        this.bucketname = bucketname;
        this.objectkey = objectkey;
    }

    public String getBucketname() { return bucketname; }

    public void setBucketname(String bucketname) { this.bucketname = bucketname; }

    public String getObjectkey() { return objectkey; }

    public void setObjectkey(String objectkey) { this.objectkey = objectkey; }

    public String getContentType() { return contentType; }

    public void setContentType(String contentType) { this.contentType = contentType; }

    protected void validateParams() throws Ks3ClientException {
        if (bucketname == null || bucketname.isEmpty()) throw new Ks3ClientException("bucket name can not be null");
        if (objectkey == null || objectkey.isEmpty()) throw new Ks3ClientException("object key can not be null");
    }

    /**
     * This step does nothing in this stub, while the KS3 SDK builds the request there (its headers
     * and content) before sending.
     */
    protected void setupRequest() throws Ks3ClientException { }

    /** Checks and sets up the request before Ks3Client sends it. */
    public void prepare() throws Ks3ClientException {
        validateParams();
        setupRequest();
    }
}

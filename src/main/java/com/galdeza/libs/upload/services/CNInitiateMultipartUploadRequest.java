/*
 * Builds the request that starts a KS3 multipart upload, with CN-typed metadata and ACL attached.
 * The metadata and full ACL are kept only in this object's own fields. setCannedACL also turns the
 * CN canned ACL into the matching SDK value on the parent. The bucket, key and request-building
 * overrides forward to the parent unchanged.
 */
package com.galdeza.libs.upload.services;

import com.galdeza.libs.upload.model.CNObjectMetadata;
import com.galdeza.libs.upload.model.acl.CNAccessControlList;
import com.galdeza.libs.upload.model.acl.CNCannedAccessControlList;
import com.ksyun.ks3.exception.Ks3ClientException;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.request.InitiateMultipartUploadRequest;

public class CNInitiateMultipartUploadRequest extends InitiateMultipartUploadRequest{


    /**
     * Metadata and ACL start as empty instances, not null, so their getters can be used before any
     * setter runs. setupRequest forwards to the parent without reading either field.
     */
    private CNObjectMetadata cnObjectMetadata = new CNObjectMetadata();
    private CNAccessControlList acl = new CNAccessControlList();
    /**
     * Stays null until setCannedACL is called.
     */
    private CNCannedAccessControlList cannedAccessControlList;

    public CNInitiateMultipartUploadRequest(){
        // Bucket and key start as null; set them later through setBucketname and setObjectkey.
        super(null,null);
    }

    public CNInitiateMultipartUploadRequest(String bucketname, String objectkey) {
        super(bucketname, objectkey);
    }

    @Override
    protected void setupRequest() throws Ks3ClientException {
        super.setupRequest();
    }

    @Override
    protected void validateParams() throws Ks3ClientException {
        super.validateParams();
    }

    public CNObjectMetadata getObjectMetadata() {
        return cnObjectMetadata;
    }

    public void setObjectMetadata(CNObjectMetadata cnObjectMetadata) {
        this.cnObjectMetadata = cnObjectMetadata;
    }

    public CNAccessControlList getACL() {
        return acl;
    }

    public void setACL(CNAccessControlList acl) {
        this.acl = acl;
    }

    public CNCannedAccessControlList getCannedACL() {
        return cannedAccessControlList;
    }

    /**
     * Matches on the string form of the value. For example, a value whose toString() is
     * "public-read" sets the parent to CannedAccessControlList.PublicRead. Any other string leaves
     * the parent's canned ACL as it was but is still stored here, and a null argument throws
     * NullPointerException.
     */
    public void setCannedACL(CNCannedAccessControlList cannedAccessControlList) {
        if (cannedAccessControlList.toString().equals("private")) {
            super.setCannedAcl(CannedAccessControlList.Private);
        } else if (cannedAccessControlList.toString().equals("public-read-write")) {
            super.setCannedAcl(CannedAccessControlList.PublicReadWrite);
        } else if (cannedAccessControlList.toString().equals("public-read")) {
            super.setCannedAcl(CannedAccessControlList.PublicRead);
        }
        this.cannedAccessControlList = cannedAccessControlList;
    }

    @Override
    public void setBucketname(String bucketname) {

        super.setBucketname(bucketname);
    }

    @Override
    public String getBucketname() {
        return super.getBucketname();
    }

    @Override
    public void setObjectkey(String objectkey) {
        super.setObjectkey(objectkey);
    }

    @Override
    public String getObjectkey() {
        return super.getObjectkey();
    }

    


}

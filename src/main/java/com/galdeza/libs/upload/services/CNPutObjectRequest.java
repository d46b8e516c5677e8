/*
 * Builds the KS3 request that uploads a whole file as one object, and adds CN-typed metadata and
 * ACL. The metadata and full ACL are kept only in this object's own fields. setCannedACL converts
 * the CN canned ACL into the matching SDK value on the parent. The file, redirect, callback and
 * MD5 accessors forward to the parent unchanged.
 */
package com.galdeza.libs.upload.services;

import com.galdeza.libs.upload.model.CNObjectMetadata;
import com.galdeza.libs.upload.model.acl.CNAccessControlList;
import com.galdeza.libs.upload.model.acl.CNCannedAccessControlList;
import com.ksyun.ks3.exception.Ks3ClientException;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.request.PutObjectRequest;

import java.io.File;
import java.util.Map;

public class CNPutObjectRequest extends PutObjectRequest {


    public CNPutObjectRequest(String bucketname, String objectKey, File file) {
        super(bucketname, objectKey, file);
    }

    public CNPutObjectRequest() {
        // Delegates with a null bucket, key and file, so the caller has to supply them before the
        // request is sent.
        this(null, null, null);
    }

    /**
     * These initialisers run after the parent constructor returns, so the parent's constructor
     * never sees these fields. Metadata and ACL start as empty instances; the canned ACL stays
     * null until it is set.
     */
    private CNObjectMetadata cnObjectMetadata = new CNObjectMetadata();
    private CNAccessControlList acl = new CNAccessControlList();
    private CNCannedAccessControlList cannedAccessControlList;

    @Override
    public void setCallBack(String url, String body, Map<String, String> header) {
        super.setCallBack(url, body, header);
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
    public File getFile() {
        return super.getFile();
    }

    public CNObjectMetadata getObjectMetadata() {
        return cnObjectMetadata;
    }

    /**
     * Replaces the whole metadata object; the parent request is not touched.
     */
    public void setObjectMetadata(CNObjectMetadata cnObjectMetadata) {
        this.cnObjectMetadata = cnObjectMetadata;
    }

    public CNAccessControlList getACL() {
        return acl;
    }

    public void setAcl(CNAccessControlList acl) {
        this.acl = acl;
    }

    public CNCannedAccessControlList getCannedACL() {
        return cannedAccessControlList;
    }

    /**
     * Uses the same string mapping as the initiate request. "private" becomes Private,
     * "public-read-write" becomes PublicReadWrite, and "public-read" becomes PublicRead. Any other
     * string is stored here only, and a null argument throws NullPointerException.
     */
    public void setCannedACL(CNCannedAccessControlList cannedAccessControlList) {
        if (cannedAccessControlList.toString().equals("private")) {
            super.setCannedAcl(CannedAccessControlList.Private);
        } else if (cannedAccessControlList.toString().equals(
                "public-read-write")) {
            super.setCannedAcl(CannedAccessControlList.PublicReadWrite);
        } else if (cannedAccessControlList.toString().equals("public-read")) {
            super.setCannedAcl(CannedAccessControlList.PublicRead);
        }
        this.cannedAccessControlList = cannedAccessControlList;
    }

    @Override
    public String getRedirectLocation() {
        return super.getRedirectLocation();
    }

    @Override
    public void setRedirectLocation(String redirectLocation) {
        super.setRedirectLocation(redirectLocation);
    }

    @Override
    public String getCallBackUrl() {
        return super.getCallBackUrl();
    }

    @Override
    public void setCallBackUrl(String callBackUrl) {
        super.setCallBackUrl(callBackUrl);
    }

    @Override
    public String getCallBackBody() {
        return super.getCallBackBody();
    }

    @Override
    public void setCallBackBody(String callBackBody) {
        super.setCallBackBody(callBackBody);
    }

    @Override
    public Map<String, String> getCallBackHeaders() {
        return super.getCallBackHeaders();
    }

    /**
     * Replaces the whole map held by the parent rather than merging into it.
     */
    @Override
    public void setCallBackHeaders(Map<String, String> callBackHeaders) {
        super.setCallBackHeaders(callBackHeaders);
    }

    /**
     * Read-only here; no setter for the MD5 is overridden.
     */
    @Override
    public String getMd5() {
        return super.getMd5();
    }
    
}

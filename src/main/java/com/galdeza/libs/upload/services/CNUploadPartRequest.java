/*
 * Describes one part of a KS3 multipart upload: the source file, offset, part number and size, or
 * an input stream instead of the file. Data and part settings live in the parent request, and the
 * overrides here only forward to it. Metadata, canned ACL and full ACL are CN-typed fields kept
 * only in this object. Their setters just store the value and do not update the parent.
 */
package com.galdeza.libs.upload.services;

import com.galdeza.libs.upload.model.CNObjectMetadata;
import com.galdeza.libs.upload.model.acl.CNAccessControlList;
import com.galdeza.libs.upload.model.acl.CNCannedAccessControlList;
import com.ksyun.ks3.exception.Ks3ClientException;
import com.ksyun.ks3.services.request.UploadPartRequest;

import java.io.File;
import java.io.InputStream;

public class CNUploadPartRequest extends UploadPartRequest{

    /**
     * All three fields stay null until their setters are called.
     */
    private CNObjectMetadata objectMetadata;
    private CNCannedAccessControlList cannedACL;
    private CNAccessControlList ACL;
    
    /**
     * The file, the offset into it, the part number and the part size are all handed to the parent
     * constructor.
     */
    public CNUploadPartRequest(String bucketname, String objectkey,
                               String uploadId, File file, long fileOffset, int partNumber, long partSize) {
        super(bucketname, objectkey, uploadId, file, fileOffset, partNumber,
                partSize);
    }

    @Override
    protected void setupRequest() throws Ks3ClientException {
        super.setupRequest();
    }
    @Override
    public long getContentLength() {
        return super.getContentLength();
    }

    @Override
    public void setContentLength(long cl) {
        super.setContentLength(cl);
    }
    @Override
    protected void validateParams() throws Ks3ClientException {
        super.validateParams();
    }
    public CNObjectMetadata getObjectMetadata() {
        return objectMetadata;
    }
    public void setObjectMetadata(CNObjectMetadata objectMetadata) {
        this.objectMetadata = objectMetadata;
    }
    @Override
    public String getUploadId() {
        return super.getUploadId();
    }
    @Override
    public void setUploadId(String uploadId) {
        super.setUploadId(uploadId);
    }
    @Override
    public int getPartNumber() {
        return super.getPartNumber();
    }
    @Override
    public void setPartNumber(int partNumber) {
        super.setPartNumber(partNumber);
    }
    @Override
    public long getPartSize() {
        return super.getPartSize();
    }
    @Override
    public void setPartSize(long partSize) {
        super.setPartSize(partSize);
    }
    public CNCannedAccessControlList getCannedACL() {
        return cannedACL;
    }
    /**
     * Stored only here. Unlike the put and initiate requests, this setter does not map the value
     * onto a parent canned ACL.
     */
    public void setCannedACL(CNCannedAccessControlList cannedACL) {
        this.cannedACL = cannedACL;
    }
    public CNAccessControlList getACL() {
        return ACL;
    }
    public void setACL(CNAccessControlList aCL) {
        ACL = aCL;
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
    public InputStream getInputStream() {
        return super.getInputStream();
    }
    @Override
    public void setInputStream(InputStream inputStream) {
        super.setInputStream(inputStream);
    }
    @Override
    public File getFile() {
        return super.getFile();
    }
    @Override
    public void setFile(File file) {
        super.setFile(file);
    }
    @Override
    public long getFileOffset() {
        return super.getFileOffset();
    }
    @Override
    public void setFileOffset(long fileOffset) {
        super.setFileOffset(fileOffset);
    }
    @Override
    public boolean isLastPart() {
        return super.isLastPart();
    }
    @Override
    public void setLastPart(boolean isLastPart) {
        super.setLastPart(isLastPart);
    }
    
    

}

/*
 * Wraps the KS3 request that lists the parts already uploaded for a multipart upload. The
 * constructor overloads can also take a maximum part count and a part-number marker. Every
 * override forwards to the parent unchanged.
 */
package com.galdeza.libs.upload.services;

import com.ksyun.ks3.exception.Ks3ClientException;
import com.ksyun.ks3.services.request.ListPartsRequest;

public class CNListPartsRequest extends ListPartsRequest{

    public CNListPartsRequest(String bucketname, String objectkey,
                              String uploadId) {
        super(bucketname, objectkey, uploadId);
    }

    /**
     * maxParts is passed to the parent as an int and read back through the Integer-typed
     * getMaxParts.
     */
    public CNListPartsRequest(String bucketname, String objectkey,
                              String uploadId, int maxParts) {
        super(bucketname, objectkey, uploadId, maxParts);
    }

    /**
     * Adds partNumberMarker alongside maxParts; both are handed to the parent unchanged.
     */
    public CNListPartsRequest(String bucketname, String objectkey,
                              String uploadId, int maxParts, int partNumberMarker) {
        super(bucketname, objectkey, uploadId, maxParts, partNumberMarker);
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

    @Override
    public Integer getMaxParts() {
        return super.getMaxParts();
    }

    @Override
    public void setMaxParts(Integer maxParts) {
        super.setMaxParts(maxParts);
    }

    @Override
    public Integer getPartNumberMarker() {
        return super.getPartNumberMarker();
    }

    /**
     * Takes an Integer, unlike the constructors, which take int values.
     */
    @Override
    public void setPartNumberMarker(Integer partNumberMarker) {
        super.setPartNumberMarker(partNumberMarker);
    }

    @Override
    public String getEncodingType() {
        return super.getEncodingType();
    }

    @Override
    public void setEncodingType(String encodingType) {
        super.setEncodingType(encodingType);
    }
    

}

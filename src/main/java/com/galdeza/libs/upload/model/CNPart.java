package com.galdeza.libs.upload.model;

import com.ksyun.ks3.model.Part;

import java.util.Date;

/**
 * Wraps the KS3 Part so callers of this library see only CNPart; every accessor delegates to the
 * parent unchanged.
 */
public class CNPart extends Part {
    
    @Override
    public String toString() {
        return super.toString();
    }

    /**
    * Gets the part number of this part in the multipart upload.
    * 
    * @return The part number of this part.
    */
    @Override
    public int getPartNumber() {
        return super.getPartNumber();
    }
    @Override
    public void setPartNumber(int partNumber) {
        super.setPartNumber(partNumber);
    }
    @Override
    public Date getLastModified() {
        return super.getLastModified();
    }
    @Override
    public void setLastModified(Date lastModified) {
        super.setLastModified(lastModified);
    }
    @Override
    public String getETag() {
        return super.getETag();
    }
    @Override
    public void setETag(String eTag) {
        super.setETag(eTag);
    }

    /**
    * Gets the size of this part in the multipart upload.
    * 
    * @return The size of this part.
    */
    @Override
    public long getSize() {
        return super.getSize();
    }

    @Override
    public void setSize(long size) {
        super.setSize(size);
    }
}

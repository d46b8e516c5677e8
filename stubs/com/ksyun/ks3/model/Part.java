// Stand-in for Kingsoft KS3's com.ksyun.ks3.model.Part (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.model;

import java.util.Date;

public class Part {
    private int partNumber;
    private Date lastModified;
    private String eTag;
    private long size;

    public int getPartNumber() { return partNumber; }

    public void setPartNumber(int partNumber) { this.partNumber = partNumber; }

    public Date getLastModified() { return lastModified; }

    public void setLastModified(Date lastModified) { this.lastModified = lastModified; }

    public String getETag() { return eTag; }

    public void setETag(String eTag) { this.eTag = eTag; }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    public String toString() { return "Part[" + partNumber + ", " + eTag + ", " + size + "]"; }
}

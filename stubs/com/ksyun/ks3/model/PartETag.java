// Stand-in for Kingsoft KS3's com.ksyun.ks3.model.PartETag (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.model;

public class PartETag {
    private int partNumber;
    private String eTag;

    public PartETag() { }

    public PartETag(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }

    public int getPartNumber() { return partNumber; }

    public void setPartNumber(int partNumber) { this.partNumber = partNumber; }

    public String geteTag() { return eTag; }

    public void seteTag(String eTag) { this.eTag = eTag; }
}

// Stand-in for Kingsoft KS3's com.ksyun.ks3.model.result.ListPartsResult (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.model.result;

import com.ksyun.ks3.model.Owner;
import com.ksyun.ks3.model.Part;

import java.util.ArrayList;
import java.util.List;

public class ListPartsResult {
    private String bucketname, key, uploadId, partNumberMarker, nextPartNumberMarker, maxParts, encodingType;
    private boolean truncated;
    private Owner initiator, owner;
    private List<Part> parts = new ArrayList<>();

    public String getBucketname() { return bucketname; }

    public void setBucketname(String bucketname) { this.bucketname = bucketname; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getUploadId() { return uploadId; }

    public void setUploadId(String uploadId) { this.uploadId = uploadId; }

    public String getPartNumberMarker() { return partNumberMarker; }

    public void setPartNumberMarker(String marker) { partNumberMarker = marker; }

    public String getNextPartNumberMarker() { return nextPartNumberMarker; }

    public void setNextPartNumberMarker(String marker) { nextPartNumberMarker = marker; }

    public String getMaxParts() { return maxParts; }

    public void setMaxParts(String maxParts) { this.maxParts = maxParts; }

    public boolean isTruncated() { return truncated; }

    public void setTruncated(boolean truncated) { this.truncated = truncated; }

    public Owner getInitiator() { return initiator; }

    public void setInitiator(Owner initiator) { this.initiator = initiator; }

    public Owner getOwner() { return owner; }

    public void setOwner(Owner owner) { this.owner = owner; }

    public List<Part> getParts() { return parts; }

    public void setParts(List<Part> parts) { this.parts = parts; }

    public String getEncodingType() { return encodingType; }

    public void setEncodingType(String encodingType) { this.encodingType = encodingType; }

    public String toString() { return "ListPartsResult[" + bucketname + "/" + key + ", " + uploadId + ", " + parts + "]"; }
}

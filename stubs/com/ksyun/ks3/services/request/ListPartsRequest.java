// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.request.ListPartsRequest (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services.request;

public class ListPartsRequest extends Ks3HttpRequest {
    private String uploadId, encodingType;
    private Integer maxParts, partNumberMarker;

    public ListPartsRequest(String bucketname, String objectkey, String uploadId) { this(bucketname, objectkey, uploadId, null, null); }

    public ListPartsRequest(String bucketname, String objectkey, String uploadId, int maxParts) { this(bucketname, objectkey, uploadId, maxParts, null); }

    public ListPartsRequest(String bucketname, String objectkey, String uploadId, int maxParts, int partNumberMarker) {
        this(bucketname, objectkey, uploadId, (Integer) maxParts, (Integer) partNumberMarker);
    }

    private ListPartsRequest(String bucketname, String objectkey, String uploadId, Integer maxParts, Integer partNumberMarker) {
        super(bucketname, objectkey);
        this.uploadId = uploadId;
        this.maxParts = maxParts;
        this.partNumberMarker = partNumberMarker;
    }

    public String getUploadId() { return uploadId; }

    public void setUploadId(String uploadId) { this.uploadId = uploadId; }

    public Integer getMaxParts() { return maxParts; }

    public void setMaxParts(Integer maxParts) { this.maxParts = maxParts; }

    public Integer getPartNumberMarker() { return partNumberMarker; }

    public void setPartNumberMarker(Integer marker) { partNumberMarker = marker; }

    public String getEncodingType() { return encodingType; }

    public void setEncodingType(String encodingType) { this.encodingType = encodingType; }
}

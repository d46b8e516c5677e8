// Stand-in for Kingsoft KS3's com.ksyun.ks3.model.result.CompleteMultipartUploadResult (KS3 upload client replacement, see services.Ks3Client).
package com.ksyun.ks3.model.result;

public class CompleteMultipartUploadResult {
    private String location, bucket, key, eTag;

    public String getLocation() { return location; }

    public void setLocation(String location) { this.location = location; }

    public String getBucket() { return bucket; }

    public void setBucket(String bucket) { this.bucket = bucket; }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String geteTag() { return eTag; }

    public void seteTag(String eTag) { this.eTag = eTag; }

    public String toString() { return "CompleteMultipartUploadResult[" + bucket + "/" + key + ", " + eTag + ", " + location + "]"; }
}

/*
 * Subclass of the KS3 SDK CompleteMultipartUploadResult whose overrides all delegate to the
 * superclass. It therefore holds exactly what the SDK type holds: the location, bucket, key and
 * ETag of the assembled object.
 */
package com.galdeza.libs.upload.model.result;

import com.ksyun.ks3.model.result.CompleteMultipartUploadResult;

public class CNCompleteMultipartUploadResult extends CompleteMultipartUploadResult {

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public String getLocation() {
        return super.getLocation();
    }
    @Override
    public void setLocation(String location) {
        super.setLocation(location);
    }
    @Override
     public String getBucket() {
         return super.getBucket();
     }
     @Override
     public void setBucket(String bucket) {
         super.setBucket(bucket);
     }
     @Override
     public String getKey() {
         return super.getKey();
     }
     @Override
     public void setKey(String key) {
         super.setKey(key);
     }
     /**
      * The lower-case-e name matches the inherited method exactly, which the override requires.
      */
     @Override
     public String geteTag() {
         return super.geteTag();
     }
     @Override
     public void seteTag(String eTag) {
         super.seteTag(eTag);
     }


}

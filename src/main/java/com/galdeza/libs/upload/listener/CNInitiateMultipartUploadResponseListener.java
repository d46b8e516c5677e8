/*
 * Callback for starting a multipart upload: on success the CNInitiateMultipartUploadResult carries
 * the bucket, key and upload id, and failure carries the UploadError, response body and throwable.
 */
package com.galdeza.libs.upload.listener;

import com.galdeza.libs.upload.model.UploadError;
import com.galdeza.libs.upload.model.result.CNInitiateMultipartUploadResult;

import org.apache.http.Header;

public interface CNInitiateMultipartUploadResponseListener{

    void onSuccess(int statusCode, Header[] headers, CNInitiateMultipartUploadResult result);

    void onFailure(int statusCode, UploadError error, Header[] headers, String responseBody, Throwable throwable);

}

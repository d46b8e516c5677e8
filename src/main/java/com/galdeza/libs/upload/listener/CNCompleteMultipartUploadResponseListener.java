/*
 * Callback for completing a multipart upload: success delivers the parsed
 * CNCompleteMultipartUploadResult together with the object key, and failure delivers the
 * UploadError, raw response body and throwable.
 */
package com.galdeza.libs.upload.listener;

import com.galdeza.libs.upload.model.UploadError;
import com.galdeza.libs.upload.model.result.CNCompleteMultipartUploadResult;

import org.apache.http.Header;

public interface CNCompleteMultipartUploadResponseListener{

    void onSuccess(int statusCode, Header[] headers, CNCompleteMultipartUploadResult result, String objectKey);

    void onFailure(int statusCode, UploadError error, Header[] headers, String responseBody, Throwable throwable);
}

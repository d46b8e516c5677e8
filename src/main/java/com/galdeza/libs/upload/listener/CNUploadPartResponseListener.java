/*
 * Callback for uploading one part: progress reporting is inherited, and on success the listener
 * receives the CNPartETag that identifies the stored part.
 */
package com.galdeza.libs.upload.listener;

import com.galdeza.libs.upload.model.CNPartETag;
import com.galdeza.libs.upload.model.UploadError;

import org.apache.http.Header;

public interface CNUploadPartResponseListener extends CNRequestProgressListener{

    void onSuccess(int statusCode, Header[] headers, CNPartETag eTag);

    void onFailure(int statusCode, UploadError error, Header[] headers, String responseBody, Throwable throwable);

}

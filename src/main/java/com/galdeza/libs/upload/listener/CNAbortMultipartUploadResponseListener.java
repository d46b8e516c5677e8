/*
 * Callback for an abort-multipart-upload request: onSuccess receives the HTTP status and headers,
 * and onFailure also receives an UploadError, the raw body and any throwable.
 */
package com.galdeza.libs.upload.listener;

import com.galdeza.libs.upload.model.UploadError;

import org.apache.http.Header;

public interface CNAbortMultipartUploadResponseListener{

    void onSuccess(int statusCode, Header[] headers);

    void onFailure(int statusCode, UploadError error, Header[] headers, String responseBody, Throwable throwable);

}

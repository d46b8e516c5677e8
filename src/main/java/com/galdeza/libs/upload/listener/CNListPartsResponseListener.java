/*
 * Callback for listing the parts of a multipart upload: success hands over a CNListPartsResult,
 * and failure hands over the UploadError, response body and throwable.
 */
package com.galdeza.libs.upload.listener;

import com.galdeza.libs.upload.model.UploadError;
import com.galdeza.libs.upload.model.result.CNListPartsResult;

import org.apache.http.Header;

public interface CNListPartsResponseListener{

    void onSuccess(int statusCode, Header[] headers, CNListPartsResult result);

    void onFailure(int statusCode, UploadError error, Header[] headers, String responseBody, Throwable throwable);
}

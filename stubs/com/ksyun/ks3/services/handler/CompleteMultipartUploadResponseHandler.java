// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.handler.CompleteMultipartUploadResponseHandler (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

import com.ksyun.ks3.model.result.CompleteMultipartUploadResult;

public abstract class CompleteMultipartUploadResponseHandler {
    public abstract void onFailure(int statusCode, Ks3Error error, Header[] headers, String response, Throwable throwable);

    public abstract void onSuccess(int statusCode, Header[] headers, CompleteMultipartUploadResult result);
}

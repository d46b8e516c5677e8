// Stand-in for Kingsoft KS3's com.ksyun.ks3.services.handler.PutObjectResponseHandler (KS3 upload client replacement, see Ks3Client).
package com.ksyun.ks3.services.handler;

import com.ksyun.ks3.exception.Ks3Error;

import org.apache.http.Header;

public abstract class PutObjectResponseHandler {
    public abstract void onTaskFailure(int statusCode, Ks3Error error, Header[] headers, String response, Throwable throwable);

    public abstract void onTaskSuccess(int statusCode, Header[] headers);

    public abstract void onTaskStart();

    public abstract void onTaskFinish();

    public abstract void onTaskCancel();

    public abstract void onTaskProgress(double progress);
}

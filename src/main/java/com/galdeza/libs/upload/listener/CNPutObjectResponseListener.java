/*
 * Lifecycle callbacks for an upload sent as a single request, covering start, progress, success,
 * failure, cancel and finish; failure receives an UploadError alongside the raw content.
 */
package com.galdeza.libs.upload.listener;

import com.galdeza.libs.upload.model.UploadError;

import org.apache.http.Header;

/**
 * 单服务器上传监听
 */
public interface CNPutObjectResponseListener {

    void onTaskStart();
    void onTaskProgress(double v);
    void onTaskSuccess(int statusCode, Header[] header, String content);
    void onTaskFailure(int statusCode, UploadError error, Header[] header, String content, Throwable throwable);
    void onTaskCancel();
    void onTaskFinish();
}

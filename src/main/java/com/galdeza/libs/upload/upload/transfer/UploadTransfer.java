/*
 * Wraps Ks3Client put-object calls. uploadWithCallback copies settings from a caller's request
 * onto a fresh request for the given bucket, key and path, relays every SDK callback to the
 * listener, and reports status changes for uploadId through VideoUploadApi. The codes sent are 1
 * on start, 3 on failure and 2 on success, and success reaches the listener only after the status
 * update answers. putImage sends a file as image/jpeg with a public-read ACL.
 */
package com.galdeza.libs.upload.upload.transfer;

import android.util.Log;

import com.galdeza.libs.upload.listener.CNPutObjectResponseListener;
import com.galdeza.libs.upload.model.UploadError;
import com.galdeza.libs.upload.services.CNPutObjectRequest;
import com.galdeza.libs.upload.upload.callback.Callback;
import com.galdeza.libs.upload.upload.network.VideoUploadApi;
import com.galdeza.lib.upload.util.CNUtil;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.acl.CannedAccessControlList;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.handler.PutObjectResponseHandler;
import com.ksyun.ks3.services.request.PutObjectRequest;

import java.io.File;

import org.apache.http.Header;

/**
 * 通用Ks3Client操作工具类
 */
public class UploadTransfer {

    /**
     * 带有回调的上传
     *
     * @param ks3Client
     * @param req
     * @param bucket
     * @param key
     * @param filePath
     * @param uploadId
     * @param listener
     */
    public static void uploadWithCallback(Ks3Client ks3Client, CNPutObjectRequest req,
                                          String bucket, String key, String filePath, final String uploadId, final CNPutObjectResponseListener listener) {
        // The request is rebuilt from bucket, key and filePath; req serves only as the source of
        // ACL, content type, callback, metadata and redirect settings copied onto it below.
        CNPutObjectRequest request = new CNPutObjectRequest(bucket, key, new File(filePath));
        request.setCannedACL(req.getCannedACL());
        request.setContentType(req.getContentType());
        request.setCallBack(req.getCallBackUrl(), req.getCallBackBody(), req.getCallBackHeaders());
        request.setObjectMetadata(req.getObjectMetadata());
        request.setCannedACL(req.getCannedACL());
        request.setRedirectLocation(req.getRedirectLocation());
        request.setCallBackUrl(req.getCallBackUrl());
        request.setCallBackBody(req.getCallBackBody());
        request.setCallBackHeaders(req.getCallBackHeaders());
        // Every listener call below is guarded by a null check, so listener may be null while the
        // status updates still run.
        ks3Client.putObject(request, new PutObjectResponseHandler() {
            @Override
            public void onTaskFailure(int i, Ks3Error ks3Error, Header[] headers, String s, Throwable throwable) {
                // The listener hears of the failure before status 3 is sent, and the outcome of
                // that update is only logged.
                if (listener != null)
                    listener.onTaskFailure(i, CNUtil.ksyToCN(ks3Error), headers, s, throwable);
                // 上传状态：失败
                updateStatus(uploadId, 3);
            }

            @Override
            public void onTaskSuccess(int i, Header[] headers) {
                // 上传状态：完成
                updateStatus(uploadId, 2, new Callback() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("upload", "update error " + code + " : " + msg);
                        if (listener != null)
                            listener.onTaskFailure(code, new UploadError(code, msg, null), null, msg, null);
                    }

                    @Override
                    public void onInfo(int info, Object extras) {
                        Log.i("upload", "update info " + info + " : " + (String) extras);
                        if (listener != null)
                            listener.onTaskSuccess(i, headers, uploadId);
                    }
                });
            }

            @Override
            public void onTaskStart() {
                if (listener != null)
                    listener.onTaskStart();
                // 上传状态：进行中
                updateStatus(uploadId, 1);
            }

            @Override
            public void onTaskFinish() {
                if (listener != null)
                    listener.onTaskFinish();
            }

            @Override
            public void onTaskCancel() {
                if (listener != null)
                    listener.onTaskCancel();
            }

            @Override
            public void onTaskProgress(double v) {
                if (listener != null)
                    listener.onTaskProgress(v);
            }
        });
    }

    /**
     * 上传图片（image/jpeg，公开读）
     *
     * @param ks3Client
     * @param bucket
     * @param key
     * @param file
     * @param handler
     */
    public static void putImage(Ks3Client ks3Client, String bucket, String key, File file, PutObjectResponseHandler handler) {
        // Unlike uploadWithCallback, no status update or listener wrapping happens here; the
        // caller's handler gets the SDK callbacks directly.
        PutObjectRequest request = new PutObjectRequest(bucket, key, file);
        request.setContentType("image/jpeg");
        request.setCannedAcl(CannedAccessControlList.PublicRead);
        ks3Client.putObject(request, handler);
    }

    /**
     * The outcome of this variant is only logged under the tag "upload"; nothing reaches the
     * caller.
     */
    public static void updateStatus(String uploadId, int status) {
        VideoUploadApi.requestStatusUpdate(uploadId, status, new Callback() {

            @Override
            public void onError(int code, String msg) {
                Log.e("upload", "update error " + code + " : " + msg);
            }

            @Override
            public void onInfo(int info, Object extras) {
                Log.i("upload", "update info " + info + " : " + (String) extras);
            }
        });
    }

    /**
     * This variant hands the outcome to the caller's callback, so the next step can wait for the
     * server's answer.
     */
    public static void updateStatus(String uploadId, int status, Callback callback) {
        VideoUploadApi.requestStatusUpdate(uploadId, status, callback);
    }
}

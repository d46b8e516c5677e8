/*
 * Wraps the two UploadHttpApi calls and turns their outcomes into numeric codes on the caller's
 * Callback. Each request method builds a ResultCallback subclass that maps network failure, server
 * error and success to distinct codes. The method stores that callback in a static field and
 * passes it to the HTTP call. Only the latest request of each kind reports: starting a new one
 * detaches the previous ResultCallback, whose handlers then find callback null and stay silent.
 */
package com.galdeza.libs.upload.upload.network;

import android.text.TextUtils;

import com.galdeza.libs.upload.upload.callback.Callback;
import com.galdeza.libs.upload.upload.network.model.ErrorMessage;
import com.galdeza.libs.upload.upload.network.model.UploadInfoModel;
import com.galdeza.libs.upload.upload.transfer.FileMd5Calculator;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.NetUtil;
import okhttp3.Call;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

import java.io.File;

public class VideoUploadApi {

    /**
     * These hold the latest callback of each kind and are shared by all callers because they are
     * static.
     */
    private static ResultCallback<UploadInfoModel> uploadInfoCallback;
    private static ResultCallback<ErrorMessage> statusCallback;

    public static synchronized void requestUploadInfo(String name, String description,
                                                      String userId, String videoPath,
                                                      int isHorizontalScreen, String videoTitle,
                                                      String callBackUrl, Callback callback) {
        final File video = new File(videoPath);
        if(uploadInfoCallback != null) {
            uploadInfoCallback.detachCallback();
            uploadInfoCallback = null;
        }
        // Inside these anonymous classes, callback names the inherited ResultCallback field rather
        // than the method parameter. That is why detachCallback actually silences an earlier
        // request.
        uploadInfoCallback = new ResultCallback<UploadInfoModel>(callback) {
            @Override
            public void onError(Call call, Exception e) {
                if (callback != null) {
                    // Reports -1004 when the device has no network at the time of failure, and
                    // -1005 otherwise.
                    if(!NetUtil.checkNetwork(Config.getContext()))
                        callback.onError(-1004, "获取上传信息网络连接失败");
                    else {
                        callback.onError(-1005, "获取上传信息失败");
                    }
                    if(e != null)
                        e.printStackTrace();
                }
            }

            @Override
            public void onResponse(UploadInfoModel response, Exception e) {
                handleUploadInfoResponse(response, e);
            }

            public void handleUploadInfoResponse(UploadInfoModel response, Exception e) {
                if (callback != null) {
                    // Success needs errorCode exactly "0" and passes the whole model with code
                    // 1001. errorCode "10303" gives -1010 with the server's message, and any other
                    // non-empty code gives -1006. A null response or an empty code falls back to
                    // onError, which reports -1004 or -1005.
                    if (response != null && "0".equals(response.getErrorCode())) {
                        // 请求成功
                        callback.onInfo(1001, response);
                    } else if (response != null && !TextUtils.isEmpty(response.getErrorCode())
                            && "10303".equals(response.getErrorCode())) {
                        callback.onError(-1010, response.getErrorMessage());
                    } else if (response != null && !TextUtils.isEmpty(response.getErrorCode())) {
                        // 请求成功 返回为err 服务器错误
                        callback.onError(-1006, "获取上传信息失败" + " 服务器错误  " + response.getErrorMessage());
                    } else {
                        // 请求失败
                        onError(null, e);
                    }
                }
            }
        };
        // The file's MD5 is computed on the calling thread before the request is posted.
        UploadHttpApi.postUploadInfo(FileMd5Calculator.calculate(video), name,
                description, userId, String.valueOf(isHorizontalScreen), videoTitle,
                callBackUrl, uploadInfoCallback);
    }

    // status 为 2 时使用单独的错误码和信息码
    public static void requestStatusUpdate(String videoId, final int status, Callback callback) {
        if(statusCallback != null) {
            statusCallback.detachCallback();
            statusCallback = null;
        }
        statusCallback = new ResultCallback<ErrorMessage>(callback) {
            @Override
            public void onError(Call call, Exception e) {
                if (callback != null) {
                    // Uses the same split as the upload-info request, but status 2 gets its own
                    // codes. No network gives -1011 for status 2 and -1007 otherwise; any other
                    // failure gives -1012 or -1008.
                    if(!NetUtil.checkNetwork(Config.getContext())) {
                        if (status == 2) {
                            callback.onError(-1011, "修改上传状态网络连接失败");
                        } else {
                            callback.onError(-1007, "修改上传状态网络连接失败");
                        }
                    } else {
                        if(status == 2) {
                            callback.onError(-1012, "修改上传状态失败");
                        } else {
                            callback.onError(-1008, "修改上传状态失败");
                        }
                    }
                    if(e != null)
                        e.printStackTrace();
                }
            }

            @Override
            public void onResponse(ErrorMessage response, Exception e) {
                handleStatusResponse(response, e);
            }

            public void handleStatusResponse(ErrorMessage response, Exception e) {
                if (callback != null) {
                    // On errorCode "0" the server's message is passed as info, with 1003 for
                    // status 2 and 1002 otherwise. Other non-empty codes give -1013 or -1009. A
                    // null response or an empty code falls back to onError.
                    if (response != null && "0".equals(response.getErrorCode())) {
                        // 请求成功
                        if (status == 2) {
                            callback.onInfo(1003, response.getErrorMessage());
                        } else {
                            callback.onInfo(1002, response.getErrorMessage());
                        }
                    } else if (response != null && !TextUtils.isEmpty(response.getErrorCode())) {
                        // 请求成功 返回为err 服务器错误
                        if (status == 2) {
                            callback.onError(-1013, "修改上传状态失败" + " 服务器错误   " + response.getErrorMessage());
                        } else {
                            callback.onError(-1009, "修改上传状态失败" + " 服务器错误  " + response.getErrorMessage());
                        }
                    } else {
                        // 请求失败
                        onError(null, e);
                    }
                }
            }
        };
        // 发起修改视频的上传状态
        UploadHttpApi.postUploadStatus(videoId, status, statusCallback);
    }

    /**
     * Keeps the listener in a clearable field, so every handler in a subclass has to null-check it
     * before reporting.
     */
    private static abstract class ResultCallback<T> extends GenericsCallback<T> {
        Callback callback;

        ResultCallback(Callback callback) {
            this.callback = callback;
        }

        void detachCallback() {
            this.callback = null;
        }
    }
}

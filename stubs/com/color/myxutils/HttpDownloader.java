// Stand-in for the xUtils fork's com.color.myxutils.HttpDownloader: the same download as HttpUtils, reported
// through a DownloadCallback.
package com.color.myxutils;

import com.color.myxutils.exception.DownloadException;
import com.color.myxutils.exception.HttpException;
import com.color.myxutils.http.DownloadResult;
import com.color.myxutils.http.ResponseInfo;
import com.color.myxutils.http.callback.DownloadCallback;
import com.color.myxutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpDownloader {
    public void download(String url, String target, boolean autoResume, boolean autoRename, final DownloadCallback<File> callback) {
        new HttpUtils().download(url, target, autoResume, autoRename, new RequestCallBack<File>() {
            public void onSuccess(ResponseInfo<File> info) { callback.onSuccess(new DownloadResult<>(info.result)); }

            public void onFailure(HttpException e, String msg) { callback.onFailure(new DownloadException(e.getMessage(), e), msg); }
        });
    }
}

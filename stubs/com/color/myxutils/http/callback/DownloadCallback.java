// Stand-in for the xUtils fork's com.color.myxutils.http.callback.DownloadCallback.
package com.color.myxutils.http.callback;

import com.color.myxutils.exception.DownloadException;
import com.color.myxutils.http.DownloadResult;

public abstract class DownloadCallback<T> {
    public abstract void onSuccess(DownloadResult<T> result);

    public abstract void onFailure(DownloadException error, String msg);
}

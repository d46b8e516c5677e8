// Stand-in for the xUtils fork's com.color.myxutils.http.DownloadResult: the downloaded file.
package com.color.myxutils.http;

public class DownloadResult<T> {
    public final T result;

    public DownloadResult(T result) { this.result = result; }
}

// Stand-in for the xUtils fork's com.color.myxutils.HttpUtils: downloads a URL to a file on a worker thread
// with HttpURLConnection and reports on the main thread. autoResume continues a partial file with a Range
// request; autoRename is not supported (the target name is kept).
package com.color.myxutils;

import android.os.Handler;
import android.os.Looper;

import com.color.myxutils.exception.HttpException;
import com.color.myxutils.http.ResponseInfo;
import com.color.myxutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        new Thread() {
            public void run() {
                final File file = new File(target);
                Exception error = null;
                try {
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    boolean resume = autoResume && file.length() > 0;
                    if (resume) c.setRequestProperty("Range", "bytes=" + file.length() + "-");
                    int code = c.getResponseCode();
                    if (code >= 300) throw new java.io.IOException("HTTP " + code);
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, resume && code == 206)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Exception err = error;
                MAIN.post(new Runnable() {
                    public void run() {
                        if (callBack == null) return;
                        if (err == null) callBack.onSuccess(new ResponseInfo<>(file));
                        else callBack.onFailure(new HttpException(err.getMessage(), err), String.valueOf(err.getMessage()));
                    }
                });
            }
        }.start();
    }
}

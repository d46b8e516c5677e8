/*
 * HTTP helpers of the ad SDK. open is the single entry point: it maps the URL through
 * ServerSetting.map, connects with 10-second timeouts and throws for any status of 300 or above.
 * The other methods read, save or discard the body that open returns, and they close the stream.
 */
package com.vellavik.android.ads;

import android.content.Context;

import com.galdeza.libs.util.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 广告的网络访问：取数据、下载图片与视频、发送监测链接
 */
class ADConnection {
    private static final String tag = ADConnection.class.getSimpleName();

    /**
     * The caller owns the returned stream and must close it.
     */
    static InputStream open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.map(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (conn.getResponseCode() >= 300) {
            throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
        }
        return conn.getInputStream();
    }

    static byte[] downloadBitmap(Context context, String url) throws IOException {
        InputStream in = open(url);
        try {
            // The stream is closed even when reading throws.
            return ADTool.getContentsFromInputStream(in);
        } finally {
            ADTool.close(in);
        }
    }

    /** 下载到 dir 下 (文件名取 url 最后一段)，返回本地路径；失败返回 null */
    static String downloadFile(File dir, String url) {
        // The file name is the text after the last '/', so .../clips/intro.mp4 lands in
        // dir/intro.mp4.
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        File part = new File(dir, file.getName() + ".part");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = open(url);
            // Writing to name.part first means the final name appears only after the whole body
            // has arrived and the rename has succeeded.
            out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            return part.renameTo(file) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            LogUtil.e(tag, "download failed: " + url);
            // A failed download leaves no partial file behind.
            part.delete();
            return null;
        } finally {
            ADTool.close(in);
            ADTool.close(out);
        }
    }

    static void trackAdWithUrl(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            try {
                // The body is discarded; a failing URL is logged and the loop moves on to the next
                // one.
                ADTool.close(open(url));
            } catch (IOException e) {
                LogUtil.e(tag, "track failed: " + url);
            }
        }
    }
}

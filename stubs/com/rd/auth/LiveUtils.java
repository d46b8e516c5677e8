// Stand-in for the RD SDK's live cloud client com.rd.auth.LiveUtils (not served by any registry).
// The RD live cloud cannot be reached: state reports go nowhere, upload requests fail.
package com.rd.auth;

import android.content.Context;
import android.os.Build;

import com.rd.http.AsyncHttpResponseHandler;

import java.io.IOException;

public class LiveUtils {
    private static String deviceInfo = "";

    public static void initApp(Context context, String appKey, String appSecret) {
    }

    public static void initDeviceinfo(Context context) {
        deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceInfo() {
        return deviceInfo;
    }

    public static void setReconnection(String liveId) {
    }

    public static void setLiveEnd(String liveId) {
    }

    public static void setLivePausing(String liveId) {
    }

    public static void getuploadpath(AsyncHttpResponseHandler handler, String liveId) {
        handler.onFailure(new IOException("RD live cloud not available"), null);
    }

    public static void getUserinfo(AsyncHttpResponseHandler handler, String liveId) {
        handler.onFailure(new IOException("RD live cloud not available"), null);
    }

    /** @return the stored object key, or null when the upload failed */
    public static String postFile(String uploadPath, String filePath, String liveId) {
        return null;
    }
}

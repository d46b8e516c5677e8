/*
 * Handles each start request for a download ad. For ACTION_DOWNLOAD it parses the JSON extra
 * "obj", queues a system download of its download.url, and reports a "download" behaviour with the
 * ad's JSON id and the "place_id" extra. Any other action, or a null intent, only stops the
 * service.
 */
package com.belvaren.push;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.belvaren.galdeza.ads.AdActions;

/**
 * 下载类广告：用系统下载器下载 "obj" 里 download.url 的安装包，并上报 download
 */
public class PushService extends Service {
    public static final String ACTION_DOWNLOAD = "com.belvaren.push.ACTION_DOWNLOAD";
    public static final String ACTION_AD_DETAIL = "com.belvaren.push.ACTION_AD_DETAIL";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_DOWNLOAD.equals(intent.getAction())) {
            JSONObject ad = JSONObject.parseObject(intent.getStringExtra("obj"));
            String url = ad.getJSONObject("download").getString("url");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The download notification is shown while the download runs and stays after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file name comes from the int extra "id", not the JSON id, and is 0 when the
            // extra is absent; for example, id 7 gives ad_7.apk in the app's external Downloads
            // folder.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "ad_" + intent.getIntExtra("id", 0) + ".apk");
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            AdActions.reportBehavior("download", ad.getString("id"), intent.getStringExtra("place_id"));
        }
        // stopSelf(startId) stops the service only if no later start request has arrived, so
        // overlapping download requests are each handled; START_NOT_STICKY keeps a killed service
        // from being restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

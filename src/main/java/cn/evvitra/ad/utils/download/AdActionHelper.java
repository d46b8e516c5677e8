package cn.evvitra.ad.utils.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import cn.evvitra.ad.cache.AdRecordStore;

/**
 * 下载类广告：用系统下载器下载安装包，记下下载 id 与监测信息供 EvviTraReceiver 使用
 */
public class AdActionHelper {
    public static void handleAction(Context context, ConversionData data) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(data.getUrl()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, data.getId() + ".apk");
        long downId = downloadManager.enqueue(request);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("downId", downId).apply();
        AdRecordStore.put(context, String.valueOf(downId), data);
    }
}

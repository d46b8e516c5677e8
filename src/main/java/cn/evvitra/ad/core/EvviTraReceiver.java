/*
 * Handles the two system broadcasts that follow an ad-driven app download. Both paths look up the
 * download id saved under "downId" in the default shared preferences and use it as the key for the
 * ConversionData held in AdRecordStore. When a download completes, the receiver opens the matching
 * installer and sends the deep-click tracking URL. When a package is added, it sends the install
 * tracking URL only if the new package matches the archive saved as id.apk, then deletes the
 * record.
 */
package cn.evvitra.ad.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;

import cn.evvitra.ad.cache.AdRecordStore;
import cn.evvitra.ad.utils.download.ConversionData;
import cn.evvitra.ad.data.network.util.DataRequester;

import java.io.File;

/**
 * ClassName EvviTraReceiver
 * Description 处理下载完成与安装成功的广播
 */

public class EvviTraReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context content, Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(content);
        // The default here is 0, so with no stored id the record lookup uses the key "0".
        long downId = sharedPreferences.getLong("downId", 0);
        ConversionData conversionData = (ConversionData) AdRecordStore.get(content, String.valueOf(downId));
        if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            //打开apk文件
            openDownloadedApk(content, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            // This tracking call does not compare download ids; only openDownloadedApk checks
            // them.
            if (conversionData != null && conversionData.getDeepClickUrl() != null) {
                DataRequester.sendTracking(conversionData.getDeepClickUrl());
            }
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            //安装成功：只认本次下载的安装包 (AdActionHelper 存为 id.apk)
            PackageInfo apk = conversionData == null ? null : content.getPackageManager().getPackageArchiveInfo(
                    new File(content.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), conversionData.getId() + ".apk").getPath(), 0);
            // For a "package:com.example.app" broadcast, getSchemeSpecificPart yields
            // "com.example.app". The method returns early when there is no record, the archive is
            // unreadable or the package differs, and the record is kept in those cases.
            if (apk == null || !apk.packageName.equals(intent.getData().getSchemeSpecificPart())) {
                return;
            }
            if (conversionData != null && conversionData.getSpClickUrl() != null) {
                DataRequester.sendTracking(conversionData.getSpClickUrl());
            }
            // Once the record is removed, a later PACKAGE_ADDED for the same id finds no
            // ConversionData and returns early.
            AdRecordStore.remove(content, String.valueOf(downId));
        }
    }


    /**
     * 下载完成后打开安装包
     *
     * @param context 上下文
     * @param id      完成的下载任务 id
     */
    private void openDownloadedApk(Context context, long id) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long downId = sharedPreferences.getLong("downId", -1);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the download whose id was recorded under "downId" is opened; any other completed
        // download is ignored.
        if (downId == id) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor c = downloadManager.query(query);
            if (c.moveToFirst()) {
                String uriString = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                // Above API 23, the path is wrapped in a content URI from the FileProvider whose
                // authority is the package name plus ".fileprovider". The read-permission flag
                // lets the installer open that URI.
                if (Build.VERSION.SDK_INT > 23) {
                    // 字符串转Uri
                    if (uriString != null) {
                        Uri uri = Uri.parse(uriString);
                        String filePath = uri.getPath();
                        install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
                        install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    }
                } else {
                    // At API 23 and below, a plain file URI built from the local filename is used
                    // instead.
                    String type = "application/vnd.android.package-archive";
                    String localFilename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.setDataAndType(Uri.parse("file://" + localFilename), type);
                }
                // FLAG_ACTIVITY_NEW_TASK is set on both paths because a receiver context is not an
                // Activity.
                context.startActivity(install);
            }
        }
    }
}

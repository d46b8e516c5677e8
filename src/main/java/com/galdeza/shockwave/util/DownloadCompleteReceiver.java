/*
 * Reacts to DownloadManager completion broadcasts by starting the package installer, but only for
 * the download whose id was saved under "update_apk_download_id".
 */
package com.galdeza.shockwave.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * 下载完成时的广播接收器
 *
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (intent.getAction().equals("android.intent.action.DOWNLOAD_COMPLETE")) {
            // A missing id extra gives -1 and a missing stored id gives 0, so those two cases
            // never match each other.
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            long downloadApkId2 = AppPreferences.getInstance(context).getLong("update_apk_download_id");
            if (downloadApkId2 == downloadApkId) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadApkId);
                Cursor cur = downloadManager.query(query);
                // If the query returns no row for that id, nothing is launched.
                if (cur.moveToFirst()) {
                    String fileUri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                    install.setDataAndType(Uri.parse("file://" + fileUri), "application/vnd.android.package-archive");
                    // NEW_TASK is needed because a receiver's context is not an Activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
            }
        }
    }
}

/*
 * Keeps ad videos on disk and remembers each video URL's local file path in AdPrefs.
 * getPlayableItem returns an item ready to play only when both that entry and the file exist.
 * Otherwise it starts one download per path, and the ad is skipped until a later request finds the
 * file.
 */
package com.belvaren.galdeza.videoad;

import android.content.Context;
import android.text.TextUtils;

import com.color.myxutils.HttpUtils;
import com.color.myxutils.exception.HttpException;
import com.color.myxutils.http.ResponseInfo;
import com.color.myxutils.http.callback.RequestCallBack;
import com.color.myxutils.util.DebugLog;
import com.belvaren.galdeza.ads.AdPrefs;
import com.belvaren.galdeza.bean.ADVideoItem;
import com.belvaren.config.AdStoragePaths;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdVideoLoader {

    /**
     * Created on first use with the first context passed; later contexts are ignored.
     */
    private static AdVideoLoader instance;

    private Context context;

    private final String cacheDir = "/com.galdeza.shockwave/advideo/";

    private AdPrefs fileCache;

    /**
     * Paths with a download in progress. When add returns false, a second download of the same
     * file is not started; both outcomes remove the path so a failed download can be retried.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    private AdVideoLoader(Context context) {
        this.context = context;
        fileCache = AdPrefs.getInstance(context);
    }

    public static AdVideoLoader getInstance(Context context) {

        if (instance == null) {
            instance = new AdVideoLoader(context);
        }

        return instance;
    }

    /**
     * Returns the item with its local path set when the video is already cached,
     * otherwise starts the download and returns null.
     */
    public ADVideoItem getPlayableItem(ADVideoItem item) {

        if (TextUtils.isEmpty(item.getVideo())) {

            item = null;

        } else {

            // For example, id 42 gives video_42.mp4 under AdStoragePaths.dir.
            String localPath =
                    AdStoragePaths.dir.concat("video_" + item.getId()).concat(".mp4");


            File f = new File(localPath);

            if (fileCache.contains(item.getVideo()) && f.exists()) {

                item.setLocalPath(fileCache.getString(item.getVideo()));

            } else {
                downloadVideo(item);
                item = null;
            }
        }

        return item;
    }

    private void downloadVideo(final ADVideoItem item) {

        final String localPath =
                AdStoragePaths.dir.concat("video_" + item.getId()).concat(".mp4");

        if (!downloading.add(localPath)) {
            return;
        }

        new HttpUtils().download(item.getVideo(), localPath, false, false, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> result) {

                DebugLog.log("download success");
                // The entry is recorded only on success, so getPlayableItem keeps skipping the
                // video until the download has finished.
                fileCache.putString(item.getVideo(), localPath);
                downloading.remove(localPath);
            }

            @Override
            public void onFailure(HttpException e, String msg) {

                DebugLog.log("video_download-failure");
                downloading.remove(localPath);
            }
        });
    }
}

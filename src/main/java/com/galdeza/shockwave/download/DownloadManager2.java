/*
 * Turns a Program into a queued Download. It builds the key, refuses a key already in the table,
 * and picks a direct MP4 address or resolves one through DataLoader. It then stores the row and
 * hands it to DownloadManager. The query helpers read the Download table directly, so they also
 * see the finished rows that DownloadManager's queue leaves out.
 */
package com.galdeza.shockwave.download;

import android.content.Context;
import android.text.TextUtils;

import com.galdeza.libs.util.data.network.Callback;
import com.galdeza.libs.video.data.network.DataLoader;
import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.dao.Download;
import com.galdeza.shockwave.dao.DownloadDao;
import com.galdeza.shockwave.dao.GreenDaoHelper;
import com.galdeza.shockwave.model.Program;
import com.galdeza.shockwave.model.VideoPath;
import com.galdeza.shockwave.util.AppPreferences;
import com.galdeza.shockwave.util.StorageUtils;
import com.galdeza.shockwave.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * Starts a program's download and answers what is stored in the Download table. A download is
 * keyed by its title; an episode of a series by the title followed by its 1-based number.
 */
public class DownloadManager2 {

    public interface DownloadListener2 {
        void onDownloadsChanged();
    }

    public static void download(Context context, Program program) {
        download(context, program, null);
    }

    public static void download(final Context context, final Program program, final DownloadListener2 listener) {
        // For a series the key is the title plus the 1-based episode number, so index 0 of "Show"
        // gives "Show1". Other types use the title alone.
        final String key = "series".equals(program.getType()) ? program.getTitle() + (program.getSeriesIndex() + 1) : program.getTitle();
        // Any row with this key, finished or not, blocks a second download, and a toast is shown
        // instead.
        if (queryDownloads(context, key).size() > 0) {
            ToastUtil.showToast(context, "已在缓存列表中");
            return;
        }
        // A program with no video path is fetched from its MP4 address even when its type is not
        // MP4.
        boolean mp4 = AppConstants.TYPE_MP4.equals(program.getType()) || program.getVideoPath() == null;
        String url = mp4 ? program.getMp4() : program.getVideoPath().getPath(VideoPath.default_download);
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(context, "该节目暂不支持缓存");
            return;
        }
        if (mp4) {
            add(context, program, key, url, listener);
            return;
        }
        // The video path holds a rate code: the file's address is asked for as the player asks for
        // it, so the platform licence check stops a download as it stops playback.
        new DataLoader().loadPlayUrl(program.getMediaId(), url, "vod", "", false, new Callback() {
            @Override
            public void onState(int state, String msg, Object data) {
                // A positive state means msg holds the resolved file address, which becomes the
                // download's url. Otherwise msg is shown to the user.
                if (state > 0) {
                    add(context, program, key, msg, listener);
                } else {
                    ToastUtil.showToast(context, msg);
                }
            }
        });
    }

    private static void add(Context context, Program program, String key, String url, DownloadListener2 listener) {
        File dir = new File(getDownloadDir(context));
        // The folder is created on every add; mkdirs does nothing when it already exists.
        dir.mkdirs();
        Download download = new Download();
        download.setTitle(key);
        download.setDocId(program.getDocID());
        download.setMediaId(program.getMediaId());
        download.setImg(program.getImg());
        download.setDesc(program.getDesc());
        download.setUrl(url);
        // The file name comes from the key's hash, so the same key always maps to the same file in
        // the same folder.
        download.setFileSavePath(new File(dir, Math.abs(key.hashCode()) + ".mp4").getAbsolutePath());
        DownloadManager.getInstance(context).add(download);
        ToastUtil.showToast(context, "已加入缓存列表");
        if (listener != null) {
            listener.onDownloadsChanged();
        }
    }

    public static List<Download> queryDownloads(Context context, String title) {
        return getDao(context).queryBuilder().where(DownloadDao.Properties.Title.eq(title)).list();
    }

    public static List<Download> queryDownloads(Context context, int state) {
        return getDao(context).queryBuilder().where(DownloadDao.Properties.State.eq(state)).list();
    }

    /** The download folder on the storage chosen in the settings ("download_path"). */
    private static String getDownloadDir(Context context) {
        String extra = StorageUtils.getExternalStoragePath(context);
        // The "extra" setting is used only when an external storage path was found.
        // getExternalFilesDir returns null when shared storage is unavailable, and internal files
        // storage is used then.
        boolean useExtra = "extra".equals(AppPreferences.getInstance(context).getString("download_path")) && !extra.isEmpty();
        File base = useExtra ? new File(extra) : context.getExternalFilesDir(null);
        return new File(base == null ? context.getFilesDir() : base, "download").getAbsolutePath();
    }

    private static DownloadDao getDao(Context context) {
        return GreenDaoHelper.getInstance(context).getDownloadDao();
    }
}

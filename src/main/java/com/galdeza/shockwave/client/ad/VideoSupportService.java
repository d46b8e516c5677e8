/*
 * An IntentService that downloads a video ad to external storage and records it in
 * SharedPreferences for local playback. onHandleIntent reads the ad details from the intent extras
 * and picks the "pre" or "last" preferences file and the ad id from the manifest meta-data. It
 * then either starts a DownloadTask for a new mp4 URL or asks StatisticsUtil.loadAdInfo for ad
 * info, and handleAdResponse acts on such a response. On success DownloadTask stores the URL,
 * local path, track and context and resets "played" to false; on failure clearAdCache drops the
 * stored URL and path. The stored "uri" prevents downloading the same URL twice, and "played"
 * together with lastPlayTime throttles repeat downloads.
 */
package com.galdeza.shockwave.client.ad;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.galdeza.shockwave.util.Logger;
import com.galdeza.shockwave.util.StatisticsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

public class VideoSupportService extends IntentService {
    static final String TAG = VideoSupportService.class.getName();

    /**
     * 处理广告信息结果：为空时清除缓存，否则下载第一个新的mp4广告
     */
    static void handleAdResponse(VideoSupportService service, AdResponse response) {
        if (response == null) {
            service.clearAdCache();
        } else {
            List<AdItem> items = response.items;
            if (items != null && items.size() > 0) {
                AdItem item = items.get(0);
                if (item.url != null && item.url.contains("mp4")) {
                    String uri = service.prefs.getString("uri", null);
                    if (uri == null || !uri.equals(item.url)) {
                        // The inner class needs an outer instance because it uses that service's
                        // prefs and downloadVideo.
                        service.new DownloadTask(item).execute();
                    }
                }
            }
        }
    }

    public VideoSupportService() {
        super(TAG);
    }

    public VideoSupportService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Reads the int under key from this service's own manifest entry into adId; if the lookup
     * fails, adId keeps its previous value, 0 at first.
     */
    private void loadAdIdFromMetaData(String key) {
        try {
            ComponentName cn = new ComponentName(this, this.getClass());
            ServiceInfo info = this.getPackageManager()
                    .getServiceInfo(cn, PackageManager.GET_META_DATA);
            adId = info.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("chongge", e.getMessage(), e);
        }
    }

    /**
     * 广告类型：pre/last
     */
    private String adType;
    /**
     * 视频广告地址
     */
    private String adVideo;
    private String adContext;
    /**
     * 广告点击链接
     */
    private String adClickUrl;

    private int adId;

    /**
     * Appended to the external storage root path in downloadVideo.
     */
    private String videoDir = "/com.galdeza/ad_video";
    /**
     * Set per intent to the "pre" or "last" file and shared by DownloadTask, clearAdCache and
     * handleAdResponse.
     */
    SharedPreferences prefs;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Milliseconds of the last successful download; it starts at 0, so the first time check in
     * onHandleIntent always passes.
     */
    private long lastPlayTime;

    @Override
    protected void onHandleIntent(Intent intent) {
        // Re-read for every intent; IntentService handles intents one at a time, so these fields
        // describe the intent in progress.
        adType = intent.getStringExtra("adType");
        adVideo = intent.getStringExtra("adVideo");
        adContext = intent.getStringExtra("adContext");
        adClickUrl = intent.getStringExtra("adClickUrl");

        if ("pre".equals(adType)) {
            prefs = getSharedPreferences("pre_video_ad_config", android.content.Context.MODE_MULTI_PROCESS);
            loadAdIdFromMetaData("PRE_AD_ID");
        } else if ("last".equals(adType)) {
            prefs = getSharedPreferences("last_video_ad_config", android.content.Context.MODE_MULTI_PROCESS);
            loadAdIdFromMetaData("LAST_AD_ID");
        }

        // Example: a download finishes at t and a new intent arrives at t+10 s. If "played" is
        // false the intent is skipped; if it is true, or was never written (the default is true),
        // the service goes on.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && (new Date().getTime() - lastPlayTime >= 30 * 1000
                    || prefs.getBoolean("played", true))) { //距上次下载不足30秒且广告未播放时跳过
            // A direct mp4 URL is downloaded at once unless it equals the stored "uri"; otherwise
            // the ad info is fetched with adId.
            if (adVideo != null && adVideo.contains("mp4")) {
                String uri = prefs.getString("uri", null);
                if (uri == null || !uri.equals(adVideo)) {
                    AdItem item = new AdItem();
                    item.url = adVideo;
                    item.context = adContext;
                    item.track = adClickUrl;
                    new DownloadTask(item).execute();
                }
            } else {
                Log.e("400", "doinbackground");
                StatisticsUtil.loadAdInfo(getBaseContext(), new AdCallback(this), adId);
            }
        }

    }

    /**
     * 下载广告的任务
     */
    final class DownloadTask extends AsyncTask {
        private AdItem adItem;

        DownloadTask(AdItem adItem) {
            this.adItem = adItem;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The String path, or null on any failure; onPostExecute casts it back.
            return downloadVideo(adItem.url);
        }

        @Override
        protected final void onPostExecute(Object result) {
            String path = (String) result;
            super.onPostExecute(result);
            if (path == null) {// 下载广告视频失败
                clearAdCache();
            } else {
                // The "uri" written here lets later intents and responses skip the same URL, and
                // "played" false marks the new video as not yet shown.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("uri", adItem.url);
                editor.putString("video", path);
                editor.putString("track", adItem.track);
                editor.putString("context", adItem.context);
                editor.putLong("task_time", System.currentTimeMillis());
                editor.putBoolean("played", false);
                editor.apply();
                // Restarts the 30-second window checked in onHandleIntent.
                lastPlayTime = System.currentTimeMillis();
            }
        }

    }

    /**
     * 下载video
     *
     * @param url url
     * @return video path
     */
    private String downloadVideo(String url) {
        // Returns null for a non-200 status, an empty body or any exception.
        String path = null;
        try {
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(20000);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            if (200 == conn.getResponseCode()) {
                String filename = url.substring(url.lastIndexOf('/') + 1);
                InputStream is = conn.getInputStream();

                // An empty body counts as no data, and the method returns null.
                if (conn.getContentLength() != 0) {// 数据存在
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + videoDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + videoDir, filename);

                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    int size;
                    // Copies in 4 KB chunks until read returns -1 at end of stream.
                    while ((size = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, size);
                    }
                    is.close();
                    fos.close();
                    Logger.log(TAG, "download success:" + file.getAbsolutePath());
                    path = file.getAbsolutePath();
                } else {
                    is.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "下载广告视频异常");
        }
        return path;
    }

    /**
     * 清除广告信息
     */
    final void clearAdCache() {
        // Acts only when a non-empty path is stored; "track", "context" and "played" are left as
        // they are.
        if (prefs != null) {
            if (prefs.getString("video", null) != null
                    && !prefs.getString("video", null).equals("")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("uri", null);
                editor.putString("video", null);
                editor.apply();
            }
        }
    }

}

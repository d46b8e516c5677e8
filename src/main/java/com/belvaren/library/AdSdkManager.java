package com.belvaren.library;

import android.content.Context;

import com.belvaren.bean3.UserBehavior;
import com.belvaren.cache.AdPlaceIdHelper;
import com.belvaren.config.AdStoragePaths;
import com.belvaren.galdeza.cutad.CutAdView;
import com.belvaren.galdeza.videoImageAd.ADVideoImageView;
import com.belvaren.galdeza.videoad.ADVideoView;
import com.galdeza.libs.util.ServerSetting;

import java.io.File;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain stand-in for the ad SDK's manager: keeps the app key and the ad folder, fetches the place
 * ids from the ad server, starts the player's pre-roll, pause and cut ads and reports user behaviour.
 */
public class AdSdkManager {

    private static AdSdkManager instance;
    private String appKey;
    private File cacheDir;
    // 切图广告位 (AdPullThread 以它为 place_id)
    private String sessionId;
    // 图片广告位：1 暂停广告；2 未由本应用设置
    private String typeOnePosition, typeTwoPosition;

    public static synchronized AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    /** Returns whether the key was taken and the cache folder is ready. */
    public static boolean initialize(Context context, String appKey, String cachePath) {
        AdSdkManager manager = getInstance();
        manager.appKey = appKey;
        manager.cacheDir = new File(cachePath);
        AdStoragePaths.dir = cachePath;
        AdPlaceIdHelper.fetchAdPlaceIds(context, appKey);
        return appKey != null && !appKey.isEmpty() && (manager.cacheDir.isDirectory() || manager.cacheDir.mkdirs());
    }

    public void destroy(Context context) {
        appKey = null;
        cacheDir = null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTypeOnePosition() {
        return typeOnePosition;
    }

    public String getTypeTwoPosition() {
        return typeTwoPosition;
    }

    /** 贴片广告：按节目分类找到广告位后请求，没有广告位时直接关闭 */
    public void loadVideoAd(ADVideoView view, String catid) {
        view.requestAd(AdPlaceIdHelper.getPreVideoPlaceId(view.getContext(), catid));
    }

    /** 暂停广告：按节目分类找到广告位后请求 */
    public void loadPauseAd(ADVideoImageView view, String catid) {
        typeOnePosition = AdPlaceIdHelper.getPausedPlaceId(view.getContext(), catid);
        view.requestAd(1);
    }

    /** 切图广告：按节目分类找到广告位，设置尺寸 (0 用服务端尺寸) 并开始 */
    public void loadCutAd(CutAdView view, String catid, int smallWidth, int smallHeight, int bigWidth, int bigHeight) {
        sessionId = AdPlaceIdHelper.getCutPlaceId(view.getContext(), catid);
        view.setSize(smallWidth, smallHeight, bigWidth, bigHeight);
    }

    public UserBehavior buildBehavior(String behavior, String adId, String placeId) {
        return new UserBehavior(behavior, adId, placeId);
    }

    /** 在后台把行为 POST 给广告服务器 */
    public void reportBehavior(final UserBehavior b) {
        final String key = appKey;
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String body = "appid=" + URLEncoder.encode(String.valueOf(key), "UTF-8") + "&behavior=" + b.behavior
                            + "&ad_id=" + URLEncoder.encode(String.valueOf(b.adId), "UTF-8")
                            + "&place_id=" + URLEncoder.encode(String.valueOf(b.placeId), "UTF-8") + "&time=" + b.time;
                    conn = (HttpURLConnection) new URL(ServerSetting.map("http://delivery.adserver.example/report/behavior")).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(3000);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                    writer.write(body);
                    writer.close();
                    conn.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
}

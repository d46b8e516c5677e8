/*
 * Process-wide ad SDK settings held in static fields. setContext must run first: it stores the
 * context, reads screen size and density, sizes the ad bar and creates the cache folder. The
 * full-screen ad accessors use the stored context and fail until then.
 */
package com.vellavik.android.ads;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.io.File;

/**
 * SDK 的全局设置：上下文、屏幕尺寸、广告条尺寸 (宽的 5/32)、缓存目录与全屏广告信息
 */
class ADConfig {
    private static Context context;
    static int iWidth, iHeight;
    static float iDensity = 1f;
    static int barWidth, barHeight;
    static String locCacheDir, locSdCardDir;
    static String callType = Intent.ACTION_DIAL;
    static boolean isShowFullScreen;

    static Context getContext() {
        return context;
    }

    static void setContext(Context con) {
        context = con;
        DisplayMetrics dm = con.getResources().getDisplayMetrics();
        iWidth = dm.widthPixels;
        iHeight = dm.heightPixels;
        iDensity = dm.density;
        // The bar spans the shorter screen side and is 5/32 of that tall: 1080 x 1920 gives 1080 x
        // 168, because 5400 / 32 rounds down.
        barWidth = Math.min(iWidth, iHeight);
        barHeight = barWidth * 5 / 32;
        locCacheDir = new File(con.getCacheDir(), "vellavik").getAbsolutePath();
        new File(locCacheDir).mkdirs();
        File ext = con.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, which leaves this
        // null; unlike the cache folder, this folder is not created here.
        locSdCardDir = ext == null ? null : new File(ext, "vellavik").getAbsolutePath();
    }

    /** 上次取到的全屏广告 {url, reporturl, showtime}，没有时为 null */
    static JSONObject getFullScreenAdInfo() {
        String s = context.getSharedPreferences("vellavik_ad", 0).getString("fullscreen", null);
        try {
            // A stored value that is not valid JSON reads as no ad.
            return s == null ? null : new JSONObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    static void updateFullScreenAdInfo(JSONObject info) {
        // A null info stores null, which SharedPreferences treats as removing the key.
        context.getSharedPreferences("vellavik_ad", 0).edit().putString("fullscreen", info == null ? null : info.toString()).apply();
    }
}

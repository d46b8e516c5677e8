package com.belvaren.config;

import android.content.Context;

import com.belvaren.galdeza.ads.AdPrefs;

/**
 * 广告文件目录 (AdSdkManager.initialize 给出) 与拨号广告的待确认状态
 */
public class AdStoragePaths {
    public static String dir;

    public static boolean isDialing(Context context) {
        return Boolean.parseBoolean(AdPrefs.getInstance(context).getString("ad_dialing"));
    }

    public static void setDialing(Context context, boolean dialing) {
        AdPrefs.getInstance(context).putString("ad_dialing", String.valueOf(dialing));
    }

    public static void savePlaceId(Context context, String placeId) {
        AdPrefs.getInstance(context).putString("ad_place_id", placeId);
    }

    public static void saveAdJson(Context context, String json) {
        AdPrefs.getInstance(context).putString("ad_json", json);
    }
}

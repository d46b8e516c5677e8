/*
 * Holds shared state in static fields. REQUEST_PARAM gets plat and appId at class load and gains
 * uuid and version only when setUuid runs. The server flags keep their defaults until the config
 * is copied in.
 */
package com.galdeza.shockwave;

import android.Manifest;
import android.content.Context;

import com.galdeza.libs.util.Config;
import com.galdeza.shockwave.util.AppInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide settings: the common query parameters of the app's own api, the flags that
 * MainActivity.loadAdSplash copies from the server config, and fixed type names.
 */
public class AppConstants {
    /** Query parameters sent with every call of the app's api (plat, version, appId, uuid). */
    public static final Map<String, String> REQUEST_PARAM = new HashMap<>();

    static {
        REQUEST_PARAM.put("plat", "a");
        // Config.getAppId() is read once, when this class is first used.
        REQUEST_PARAM.put("appId", Config.getAppId());
    }

    /** The install's uuid, sent as uuid=... by the member and vip calls. */
    public static String packageKey = "";

    public static final String apiUrl = "http://upload.media.example";

    /**
     * TYPE_MP4 and TYPE_LOCAL_VIDEO hold the same text, so a comparison with a stored type matches
     * both.
     */
    public static final String TYPE_MP4 = "local_video";
    public static final String TYPE_LOCAL_VIDEO = "local_video";
    public static final String TYPE_UNTRACKED = "untracked";

    /**
     * Aliases of the platform's Manifest permission names.
     */
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /* set from the server config (MainActivity.loadAdSplash) */
    public static boolean playAuto = true;
    /**
     * Until the config is copied, playAuto is true, the other flags are false and the strings are
     * null.
     */
    public static boolean playAd;
    public static boolean videoPauseAd;
    public static boolean cutAd;
    public static String ugcRedirect;
    public static String ugcSupload;
    public static String ugcNotify;
    public static String ugcOne;
    public static String ugcAll;
    public static String ugcDelete;
    public static boolean hasUgcCare;
    public static boolean hasChinaWebCelebrity;

    /**
     * Must run before api calls that need uuid or version, and a later call overwrites both keys.
     * The version is taken through AppInfoUtils at the time of the call.
     */
    public static void setUuid(Context context, String uuid) {
        packageKey = uuid;
        REQUEST_PARAM.put("uuid", uuid);
        REQUEST_PARAM.put("version", AppInfoUtils.getVersionName(context));
    }
}

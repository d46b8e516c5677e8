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
    public static final Map<String, String> COMMON_PARAMS = new HashMap<>();
    public static final Map<String, String> REQUEST_PARAM = COMMON_PARAMS;
    public static final Map<String, String> adSplashParam = COMMON_PARAMS;
    public static final Map<String, String> liveDetailParam = COMMON_PARAMS;
    public static final Map<String, String> channelKey = COMMON_PARAMS;
    public static final Map<String, String> clientKey = COMMON_PARAMS;
    public static final Map<String, String> activeListKey = COMMON_PARAMS;
    public static final Map<String, String> apiUrl = COMMON_PARAMS;
    public static final Map<String, String> appId = COMMON_PARAMS;
    public static final Map<String, String> source = COMMON_PARAMS;
    public static final Map<String, String> APP_ID = COMMON_PARAMS;
    public static final Map<String, String> PLATFORM_ID = COMMON_PARAMS;

    static {
        COMMON_PARAMS.put("plat", "a");
        COMMON_PARAMS.put("appId", Config.getAppId());
    }

    /** The install's uuid, sent as uuid=... by the member and vip calls. */
    public static String packageKey = "";

    public static final String API_HOST = "http://upload.media.example";
    public static final String UPLOAD_SERVER = API_HOST;
    public static final String uploadUrl = API_HOST;
    public static final String videoUploadUrl = API_HOST;
    public static final String plainUploadUrl = API_HOST;

    public static final String TYPE_MP4 = "mp4";
    public static final String TYPE_LOCAL_VIDEO = "local_video";
    public static final String TYPE_UNTRACKED = "untracked";
    public static final String localProgramType = TYPE_LOCAL_VIDEO;
    public static final String localSource = TYPE_LOCAL_VIDEO;

    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /* set from the server config (MainActivity.loadAdSplash) */
    public static boolean playAuto = true;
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

    public static void setUuid(Context context, String uuid) {
        packageKey = uuid;
        COMMON_PARAMS.put("uuid", uuid);
        COMMON_PARAMS.put("version", AppInfoUtils.getVersionName(context));
    }
}

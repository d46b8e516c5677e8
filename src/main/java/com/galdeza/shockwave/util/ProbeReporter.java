/*
 * Sends launch and playback statistics to tracking endpoints through Retrofit services built by
 * ApiFactory, with small string helpers for those requests. Each report method fires an
 * asynchronous call whose callbacks only log success or error, so failures are neither retried nor
 * passed back. reportAppProbe first calls resolveFirstLaunchTime, which creates and stores a uuid
 * on the first run and pushes the uuid into AppConstants on every run. isAppInForeground stands
 * apart from the reporting path.
 */
package com.galdeza.shockwave.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.TrackingApi;
import com.galdeza.shockwave.application.ShockwaveApplication;
import com.orhanobut.logger.Logger;

import java.net.URLEncoder;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProbeReporter {


    /**
     * Returns "" for null or empty input, otherwise the input unchanged.
     */
    public static String emptyIfNull(String string) {
        try {
            string = TextUtils.isEmpty(string) ? "" : string;
        } catch (Exception e) {
            string = "";
        }
        return string;

    }

    /**
     * Form-style UTF-8 encoding, where spaces become "+". Returns "" for null or empty input, or
     * if encoding throws.
     */
    public static String urlEncode(String url) {
        String result = "";
        try {
            result = TextUtils.isEmpty(url) ? "" : URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * clientId = channel
     */
    public static String getClientId(Context context) {
        return ChannelUtils.getChannelName(context);
    }

    /**
     * Reads the app's versionName from PackageManager. Returns "" when the name is null or empty,
     * or when the lookup throws, in which case the exception is logged.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String str = packInfo.versionName;
            if (str != null && str.length() > 0) {
                version = str;
            }
        } catch (Exception e1) {
            com.orhanobut.logger.Logger.e("VersionInfo", "Exception", e1);
        }
        return version;
    }

    public static void reportAppProbe(Context context, String interfaceName, String param) {
        // Zero means the install was already activated; the request then sends the current time
        // instead.
        long startTime = resolveFirstLaunchTime(context);

        ApiFactory.createService("http://app.sta.media.example", TrackingApi.class).trackApp("3.3", AppConstants.packageKey, startTime == 0 ? System.currentTimeMillis() : startTime, ProbeReporter.getClientId(context), "", "", AppInfoUtils.getVersionName(context), interfaceName, ProbeReporter.urlEncode(param), ShockwaveApplication.uid, "", new Callback() {
            @Override
            public void success(Object o, Response response) {
                // Only logs; the response content is not inspected.
                handleResponse((Response) o, response);
            }

            public void handleResponse(Response response, Response response2) {

                Logger.d("probe_app", "success");
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Logger.d("probe_app", "error");
            }
        });
    }

    /**
     * 统计时使用的第一次激活时间, 已激活过则返回0
     */
    private static long resolveFirstLaunchTime(Context context) {
        long startTime;
        AppPreferences preferences = AppPreferences.getInstance(context);
        String uuid = preferences.getString("uuid");
        // Captured before the check, so on a first run the same millisecond value both prefixes
        // the new uuid and is returned.
        startTime = System.currentTimeMillis();
        // An empty stored uuid marks the first launch. The new uuid has the form
        // "<millis>_<generated>" and is saved before being applied.
        if (TextUtils.isEmpty(uuid)) {
            uuid = String.valueOf(startTime).concat("_").concat(UuidGenerator.generate());
            preferences.putString("uuid", uuid);
            AppConstants.setUuid(context, uuid);
        } else {
            // An existing uuid is still applied to AppConstants, so it is set again on every call.
            AppConstants.setUuid(context, uuid);
            startTime = 0;
        }
        return startTime;
    }

    /**
     * Reports how long aid played on channelName. The url is passed raw, unlike the error text in
     * reportMediaError, which goes through urlEncode.
     */
    public static void reportMediaDuration(Context context, String channelName, String aid, int duration, String url) {

        ApiFactory.createService("http://playerdur.sta.media.example", TrackingApi.class).trackStep("1.1", AppConstants.packageKey, "", "vitamio", channelName, url, aid, ShockwaveApplication.uid, duration, "", new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleResponse((Response) o, response);
            }

            public void handleResponse(Response response, Response response2) {

                Logger.d("probe_mediaDur", "success");
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Logger.d("probe_mediaDur", "error");
            }
        });
    }

    /**
     * errorMessage passes through urlEncode, so a null message is sent as "".
     */
    public static void reportMediaError(Context context, String channelName, String aid, String errorMessage, int errorCode) {

        ApiFactory.createService("http://playerexp.sta.media.example", TrackingApi.class).trackException("1.0", AppConstants.packageKey, "", "vitamio", channelName, ProbeReporter.urlEncode(errorMessage), aid, ShockwaveApplication.uid, errorCode, "", AppInfoUtils.getVersionName(context), new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleResponse((Response) o, response);
            }

            public void handleResponse(Response response, Response response2) {

                Logger.d("probe_mediaError", "success");
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Logger.d("probe_mediaError", "error");
            }
        });
    }


    /**
     * Each nullable string statistic passes through emptyIfNull, so null fields are sent as "".
     * ShockwaveApplication.homeTab and uid are read at call time.
     */
    public static void reportMedia(Context context, String guid, String streamid, String sessionId, String channelId,
                                   int liveVod, String video_bt_num, String video_bt_time, String video_seek_num,
                                   String video_stall_num, String channelName, String attachvalue) {
        Long currentTime = System.currentTimeMillis();

        ApiFactory.createService("http://play.sta.media.example", TrackingApi.class).trackPlay("3.3", AppConstants.packageKey, currentTime, ProbeReporter.getClientId(context), "", "", AppInfoUtils.getVersionName(context), ShockwaveApplication.homeTab, "vitamio", channelName, ProbeReporter.emptyIfNull(guid),
                ProbeReporter.emptyIfNull(streamid), ShockwaveApplication.uid, ProbeReporter.emptyIfNull(sessionId), ProbeReporter.emptyIfNull(channelId),
                liveVod, "galdeza", ProbeReporter.emptyIfNull(video_bt_num), ProbeReporter.emptyIfNull(video_bt_time), ProbeReporter.emptyIfNull(video_seek_num), ProbeReporter.emptyIfNull(video_stall_num), "", ProbeReporter.emptyIfNull(attachvalue), new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleResponse((Response) o, response);
            }

            public void handleResponse(Response response, Response response2) {

                Logger.d("probe_media", "success");
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Logger.d("probe_media", "error");
            }
        });
    }




    /**
     * Looks for a running process named exactly like the package with foreground importance. A
     * null process list gives false, and processes with a suffixed name do not match.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}

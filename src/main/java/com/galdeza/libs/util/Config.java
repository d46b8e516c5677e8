/*
 * Holds process-wide SDK settings in static fields: fixed SDK ids, versions and event codes, plus
 * the app id, key, app version and Application context that init stores. Other utilities read
 * these through the getters, which turn unset strings into empty ones, so calls made before init
 * see empty values and a null context. Init also registers an activity lifecycle tracker, triggers
 * authentication, and starts the chat modules by reflection only when their classes can be loaded,
 * so the SDK runs with or without them.
 */
package com.galdeza.libs.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.galdeza.libs.util.auth.AuthUtil;

import java.lang.reflect.Method;

public class Config {
    public static final String SDK_PLAYER_VERSION = "2.2";
    public static final String SDK_PLAYER_UI_VERSION = "1.0";
    public static final String SDK_STREAM_VERSION = "2.0";
    public static final String SDK_USER_VERSION = "1.1";
    public static final String SDK_CHAT_VERSION = "1.2";
    public static final String SDK_PROBE_VERSION = "1.0";
    public static final String SDK_PAY_VERSION = "1.0";
    public static final String SDK_SHORT_VIDEO_VERSION = "1.0";
    public static final String SDK_UPLOAD_VERSION = "2.0";

    /**
     * Numeric SDK ids, each paired with the matching *_VERSION string in probe reports; for
     * example probeSDK sends its version field as SDK_PROBE + "_" + SDK_PROBE_VERSION, which is
     * "2006_1.0".
     */
    public static final String SDK_PLAYER = "2001";
    public static final String SDK_PLAYER_UI = "2002";
    public static final String SDK_STREAM = "2003";
    public static final String SDK_CHAT = "2004";
    public static final String SDK_USER = "2005";
    public static final String SDK_PROBE = "2006";
    public static final String SDK_PAY = "2007";
    public static final String SDK_SHORT_VIDEO = "2008";
    public static final String SDK_UPLOAD = "2009";

    public static final String EVENT_PLAYER = "1400";//播放SDK状态回调
    public static final String EVENT_PLAYER_UI = "1500";//播放界面相关动作回调
    public static final String EVENT_STREAM = "1600";
    public static final String EVENT_CHAT = "1700";//聊天SDK状态回调
    public static final String EVENT_PROBE = "1800";//监测SDK状态回调
    public static final String EVENT_PAY = "1900";//支付SDK状态回调
    public static final String EVENT_SHORT_VIDEO = "2000";//短视频SDK状态回调
    public static final String EVENT_UPLOAD = "2100";
    public static final String EVENT_EXIT = "1311";//App退出
    public static final String EVENT_START = "1300";//App进入前台

    public static final String EVENT_EXCEPTION = "1000";//异常回调
    public static final String EVENT_PLAY_TIME = "1001";//观看时间
    public static final String EVENT_PAY_STATE = "1002";//购买状态

    public static final String TYPE_LIVE = "live";
    public static final String TYPE_VOD = "vod";
    public static final String VIDEO_STATUS_PRE = "GaldeZaAnchorStatus_";
    public static final String TYPE_CID = "cid";
    public static final String TYPE_VID = "vid";
    public static final String TYPE_PLAY_RATE_1 = "1";
    public static final String TYPE_PLAY_RATE_2 = "2";
    public static final String TYPE_PLAY_RATE_3 = "3";
    public static final String TYPE_PLAY_RATE_4 = "4";
    /**
     * Preference key under which probeSDK records whether its latest report succeeded: it is set
     * false before sending and true after a 200 or 304.
     */
    public static final String PROBE_SP_COMMIT_STATE = "galdeza_probe_commit_state";

    private static String appId;
    private static String spKey;
    private static String appVersion;
    private static Application context;
    /**
     * HttpUtils and ProbeUtil read this in static URL fields when they are first initialized, so
     * it must be set before those classes are touched; later changes do not alter the URLs already
     * chosen.
     */
    public static boolean debug = false;

    private static AppActivityTracker lifecycle;
    public static void init(Context context, String appId, String spKey, boolean debug) {
        // Assigned before delegating so that anything initialized during the remaining init steps
        // already sees the flag.
        Config.debug = debug;
        init(context, appId, spKey);
    }

    public static void init(Context context, String appId, String spKey) {
        Config.appId = appId;
        Config.spKey = spKey;
        // Each call creates and registers a new tracker on the Application.
        lifecycle = new AppActivityTracker();
        // The cast relies on the application context being the Application object.
        Config.context = (Application) context.getApplicationContext();
        Config.context.registerActivityLifecycleCallbacks(lifecycle);
        // A failed version lookup is only logged; getAppVersion then returns an empty string.
        try {
            appVersion = getContext().getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e("Config", "error ", e);
        }
        // Authentication and chat start-up run last, once the id, key and context are already
        // stored.
        AuthUtil.auth();
        initIMChat();
        initTCChat();
    }

    private static void initTCChat() {
        if (ProbeUtil.isClassAvailable("com.galdeza.libs.util.chat.ChatUtil")){
            try {
                Class<?> chatClazz = Class.forName("com.galdeza.libs.util.chat.ChatUtil");
                Method chatMethod = chatClazz.getMethod("init");
                chatMethod.invoke(null);
            }catch (Exception e){
                // getMessage() may be null, for example for an InvocationTargetException without a
                // message, so the throwable itself is logged.
                Log.e("CNUtil","error ", e);
            }
        }
    }

    /**
     * Obtains the chat singleton through its static getImChatInstance method; throws if the class
     * or method is absent.
     */
    private  static Object getMChat() throws Exception{
        Class<?> chatClazz = Class.forName("com.galdeza.libs.util.chat.IMChat");
        Method chatMethod = chatClazz.getMethod("getImChatInstance");
        return chatMethod.invoke(null);
    }

    /**
     * Unlike initTCChat, init is called on the instance returned by getMChat rather than
     * statically; failures are logged and start-up continues.
     */
    private static void initIMChat() {
        if (ProbeUtil.isClassAvailable("com.galdeza.libs.util.chat.IMChat")){
            try {
                Object imObj = getMChat();
                Method chatMethod = imObj.getClass().getMethod("init");
                chatMethod.invoke(imObj);
            }catch (Exception e){
                Log.e("CNUtil","error ", e);
            }
        }
    }

    public static void updateAppInfo(String appId, String spKey) {
        Config.appId = appId;
        Config.spKey = spKey;
    }

    /**
     * Returns an empty string rather than null before init, or after updateAppInfo was given null.
     */
    public static String getAppId() {
        return appId == null ? "" : appId;
    }

    public static String getSpKey() {
        return spKey == null ? "" : spKey;
    }

    public static String getAppVersion() {
        return appVersion == null ? "" : appVersion;
    }

    /**
     * Null until init runs; IDHelper and ProbeUtil check for that before using it.
     */
    public static Context getContext() {
        return context;
    }


}

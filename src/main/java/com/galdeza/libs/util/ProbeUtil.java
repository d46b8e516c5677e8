/*
 * Sends analytics reports as GET requests with unencoded query strings built from Config values
 * such as the app id and app version. probeSDK sends a fixed-format report and records its success
 * in shared preferences. probeApp packs its arguments into a ProbeParameter, and reportEvent adds
 * a persistent device uid, a timestamp and a session id. Also maps a video type to its id type,
 * formats error messages, and checks whether a class can be loaded, which Config does before its
 * reflective calls.
 */
package com.galdeza.libs.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;
import com.galdeza.libs.util.data.okhttpUtil.callback.Callback;
import com.galdeza.libs.util.model.ProbeParameter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

public class ProbeUtil {
    private static String sessionId;

    /**
     * Like the API URL in HttpUtils, fixed from Config.debug when this class is first initialized.
     */
    private final static String appJsUrl = ServerSetting.map(Config.debug ? "http://testappsta.galdeza.com/app.js" : "https://appsta.galdeza.com/app.js");
    private final static String doJsUrl = ServerSetting.map(Config.debug ? "http://testdosta.galdeza.com/do.js" : "https://dosta.galdeza.com/do.js");

    private static String getSessionId() {
        return sessionId == null ? "" : sessionId;
    }

    /**
     * The commit flag is cleared before sending and set true only from onResponse with a true
     * result, so a failed or pending report leaves it false. The URL ends with version=2006_1.0,
     * plat=a_<appVersion> and empty uri and device values.
     */
    public static void probeSDK(String eventId) {
        final SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(Config.getContext());
        if (spHelper != null) {
            spHelper.setValue(Config.PROBE_SP_COMMIT_STATE, false);
        }
        if (Config.getContext() != null) {
            StringBuilder sbUrl = new StringBuilder(doJsUrl);
            sbUrl.append("?sver=1.0");
            sbUrl.append("&appid=");
            sbUrl.append(Config.getAppId());
            sbUrl.append("&version=");

            sbUrl.append(Config.SDK_PROBE);
            sbUrl.append("_");
            sbUrl.append(Config.SDK_PROBE_VERSION);

            sbUrl.append("&eventid=");
            sbUrl.append(eventId);
            sbUrl.append("&uri=");
            sbUrl.append("");
            sbUrl.append("&plat=");
            sbUrl.append("a");
            sbUrl.append("_");
            sbUrl.append(Config.getAppVersion());
            sbUrl.append("&phone=");
            sbUrl.append(Build.MODEL);
            sbUrl.append("&device=");

            HttpUtils.doGetAsyn(sbUrl.toString(), new Callback<Boolean>() {
                @Override
                public Boolean parseNetworkResponse(Response response, Exception error) throws Exception {
                    // Only 200 and 304 count as success; any other status yields false.
                    return response.code() == 200 || response.code() == 304;
                }

                @Override
                public void onResponse(Boolean response, Exception e) {
                    if (response && spHelper != null) {
                        spHelper.setValue(Config.PROBE_SP_COMMIT_STATE, true);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }
    }

    /**
     * Example: sdkId 2001, version 2.2, objId 42 and objIdType vid give version=2001_2.2 and
     * objid=42_vid; an empty sdkId gives just the version with no underscore.
     */
    private static void reportEvent(ProbeParameter probeParameter) {
        if (Config.getContext() != null) {

            SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(Config.getContext());
            String uid = spHelper.getValue("probe_uuid");
            String timestamp = System.currentTimeMillis() + "";
            StringBuilder versionSb = new StringBuilder();
            versionSb.append(probeParameter.getSdkId());
            if (!TextUtils.isEmpty(versionSb)) {
                versionSb.append("_");
            }
            versionSb.append(probeParameter.getSdkVersion());
            String version = versionSb.toString();
            String eventID = probeParameter.getEventId();
            String sId = getSessionId();
            String objId = probeParameter.getObjId() + "_" + probeParameter.getObjIdType();
            String uri = probeParameter.getUri();
            // On the first report the uid is generated, stored under probe_uuid for later calls,
            // and tm becomes its second underscore-separated part, so the generated uid must
            // contain an underscore. Later reports send the current time in milliseconds.
            if (TextUtils.isEmpty(uid)) {
                uid = UUIDUtils.getUUID(Config.getContext());
                String[] arr = uid.split("_");
                timestamp = arr[1];
                spHelper.setValue("probe_uuid", uid);
            }
            // The LinkedHashMap keeps this insertion order in the query string.
            Map<String, String> pMaps = new LinkedHashMap<>();
            pMaps.put("sver", "4.0");
            pMaps.put("uid", uid);
            pMaps.put("tm", timestamp);
            pMaps.put("from", "");
            pMaps.put("spid", "");
            pMaps.put("appid", Config.getAppId());
            pMaps.put("version", version);
            pMaps.put("eventid", eventID);
            pMaps.put("uri", uri);
            pMaps.put("sid", sId);
            pMaps.put("plat", "a" + "_" + Config.getAppVersion());
            pMaps.put("objid", objId);
            // Sent unsigned with a null callback, so no result is handled here.
            HttpUtils.doGetAsyn(appJsUrl.concat("?").concat(HttpUtils.toQueryString(pMaps)), null);
        }
    }

    public static void probeApp(String sdkID, String sdkVersion, String eventId, String objId, String objIdType, String uri) {
        ProbeParameter parameter = new ProbeParameter(sdkID, sdkVersion, eventId);
        parameter.objId = objId;
        parameter.objIdType = objIdType;
        parameter.uri = uri;
        reportEvent(parameter);
    }

    /**
     * Maps live to cid and vod to vid; any other value gives an empty string, and a null argument
     * throws because switching on a null String does.
     */
    public static String getVideoIdType(String videoType) {
        String idType = "";
        switch (videoType) {
            case Config.TYPE_LIVE:
                idType = Config.TYPE_CID;
                break;
            case Config.TYPE_VOD:
                idType = Config.TYPE_VID;
                break;
        }
        return idType;
    }

    /**
     * With an exception the result is key_text followed directly by the full stack trace. Without
     * one it is key_text, or, when the text is empty, "other error" or "network connection failed"
     * in Chinese, chosen by a live network check; for example ("E1", null, null) while offline
     * gives E1_网络连接失败.
     */
    public static String getErrorMessage(String logKey, String logText, Exception e) {
        String message = "";
        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            message = new StringBuilder().append(logKey).append("_").append(logText == null ? "" : logText).append(sw.toString()).toString();
        } else {
            if (!TextUtils.isEmpty(logText)) {
                message = logKey + "_" + logText;
            } else {
                if (NetUtil.checkNetwork(Config.getContext())) {
                    message = logKey + "_" + "其他错误";
                } else {
                    message = logKey + "_" + "网络连接失败";
                }
            }
        }
        return message;
    }

    /**
     * Class.forName also runs the class's static initializers, and errors other than
     * ClassNotFoundException propagate; forName never returns null, so the result is true exactly
     * when the class loads.
     */
    static boolean isClassAvailable(String clazz) {
        boolean result = false;
        try {
            Class cls = Class.forName(clazz);
            if (cls != null)
                result = true;
        } catch (ClassNotFoundException e) {
            Log.i("ProbeUtil", "class not found" + clazz);
        }
        return result;
    }
}

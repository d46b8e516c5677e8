package cn.evvitra.ad.data.network.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galdeza.libs.util.ServerSetting;
import com.google.gson.Gson;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.core.AppInfo;
import cn.evvitra.ad.core.DeviceInfo;
import cn.evvitra.ad.core.ErrorCode;
import cn.evvitra.ad.core.ErrorMessage;
import cn.evvitra.ad.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 广告数据请求：GET 广告接口，把返回的 JSON 解析为 BaseData (或其子类)，在主线程回调
 */
public class DataRequester {
    private static final String AD_URL = "http://api.evvitra.example/v1/ad";
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param adType 0 横幅, 1 插屏, 2 开屏, 3 原生
     */
    public static <T> void request(final Context context, final String adId, final int adType, final Class<T> clazz, final DataCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T data = null;
                int code = ErrorCode.ERROR_REQUEST_AD;
                String msg = ErrorMessage.ERROR_MSG_REQUEST_AD;
                try {
                    data = new Gson().fromJson(get(buildUrl(adId, adType)), clazz);
                } catch (Exception e) {
                    Log.e("EvviTra", "ad request error: " + e);
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        code = ErrorCode.ERROR_NON_NETWORK;
                        msg = ErrorMessage.ERROR_MSG_NON_NETWORK;
                    }
                }
                final T result = data;
                final int errorCode = code;
                final String message = msg;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(errorCode, message);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 发送监测链接，不关心结果
     */
    public static void sendTracking(final String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (Exception e) {
                    Log.e("EvviTra", "tracking failed: " + url);
                }
            }
        }).start();
    }

    private static String buildUrl(String adId, int adType) throws Exception {
        StringBuilder sb = new StringBuilder(AD_URL);
        sb.append("?adid=").append(URLEncoder.encode(adId, "UTF-8")).append("&adtype=").append(adType)
                .append("&sdkv=").append(ADManager.getVersionName());
        AppInfo app = ADManager.getAppInfo();
        if (app != null) {
            sb.append("&key=").append(URLEncoder.encode(String.valueOf(app.getSecretKey()), "UTF-8"))
                    .append("&pkg=").append(app.getPackageName())
                    .append("&appv=").append(URLEncoder.encode(String.valueOf(app.getVersionName()), "UTF-8"));
        }
        DeviceInfo device = ADManager.getDeviceInfo();
        if (device != null) {
            sb.append("&os=android&osv=").append(URLEncoder.encode(String.valueOf(device.getOsVersion()), "UTF-8"))
                    .append("&model=").append(URLEncoder.encode(String.valueOf(device.getModel()), "UTF-8"))
                    .append("&sw=").append(device.getScreenWidth()).append("&sh=").append(device.getScreenHeight())
                    .append("&did=").append(URLEncoder.encode(String.valueOf(device.getDeviceId()), "UTF-8"));
        }
        return sb.toString();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.map(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}

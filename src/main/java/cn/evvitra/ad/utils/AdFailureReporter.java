package cn.evvitra.ad.utils;

import android.util.Log;

import cn.evvitra.ad.moudle.base.BaseRequestListener;

/**
 * 广告请求失败时通知回调
 */
public class AdFailureReporter {
    public static void report(int reason, String msg, BaseRequestListener listener) {
        Log.e("EvviTra", "ad request failed: " + reason + " " + msg);
        if (listener != null) {
            listener.onRequestFailed(reason, msg);
        }
    }
}

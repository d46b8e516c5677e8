package com.belvaren.core;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.CallLog;

public class AdDisplayUtils {

    /** 请求广告时上报的网络类型：wifi、mobile 或 none */
    public static String getDeviceInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 通话记录里是否有打给该号码且接通过的电话 */
    public static boolean hasCallRecord(Context context, String number) {
        try (Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null,
                CallLog.Calls.NUMBER + "=? AND " + CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.DURATION + ">0",
                new String[]{number, String.valueOf(CallLog.Calls.OUTGOING_TYPE)}, null)) {
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}

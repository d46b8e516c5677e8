/*
 * Reads this app's own package metadata through PackageManager: the display label, the version
 * name and the version code. Each method looks the package up by the context's own package name
 * with no flags. If that lookup throws NameNotFoundException, the method logs it and returns a
 * fallback: null for the strings, 0 for the code.
 */
package com.galdeza.shockwave.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    public static String getAppName(Context context) {
        String appName = null;
        try {

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            // labelRes is a string resource ID resolved through Resources. Only
            // NameNotFoundException is caught, so an exception from resolving this resource
            // reaches the caller instead of producing a null name.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            com.orhanobut.logger.Logger.e(e.getMessage(), e);
        }
        return appName;
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        try {

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The empty-string concatenation turns a null exception message into the text "null"
            // before it is logged.
            LogUtils.logError(""+ e.getMessage(), e);
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        // 0 is what callers get when the package lookup fails, so a 0 result cannot be told apart
        // from a real version code of 0.
        int versionCode = 0;
        try {

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logError(""+ e.getMessage(), e);
        }
        return versionCode;
    }
}

package cn.evvitra.ad.core;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 接入应用的信息：密钥、包名、版本
 */
public class AppInfo {
    private String secretKey;
    private String packageName;
    private String versionName;

    public static AppInfo create(Context context, String secretKey) {
        AppInfo info = new AppInfo();
        info.secretKey = secretKey;
        info.packageName = context.getPackageName();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(info.packageName, 0);
            info.versionName = pi.versionName;
        } catch (Exception e) {
            info.versionName = "";
        }
        return info;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }
}

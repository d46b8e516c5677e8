/*
 * Keeps one shared instance that holds the app and device info built by init and serves them
 * through static getters. init must run before getAppInfo or getDeviceInfo return non-null values.
 * It also passes the same context to StartupTask on a new thread.
 */
package cn.evvitra.ad.core;

import android.content.Context;

/**
 * ClassName ADManager
 * Description SDK 入口，保存应用与设备信息
 */
public class ADManager {

    private static ADManager manager;
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;

    /**
     * Final and false, so isSDKDebug always returns false.
     */
    private final boolean sdkDebug = false;

    public static ADManager getInstance() {
        if (manager == null) {
            manager = new ADManager();
        }
        return manager;
    }

    private ADManager() {

    }

    public static void init(final Context context, String secretKey) {
        getInstance().appInfo = AppInfo.create(context, secretKey);
        getInstance().deviceInfo = DeviceInfo.create(context);
        // The startup task runs off the caller's thread, so init returns before it ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StartupTask.execute(context);
            }
        }).start();
    }

    public static AppInfo getAppInfo() {
        return getInstance().appInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        return getInstance().deviceInfo;
    }

    public static boolean isSDKDebug() {
        return getInstance().sdkDebug;
    }

    public static int getVersionCode() {
        return 15;
    }

    public static String getVersionName() {
        return "1.1.5";
    }
}

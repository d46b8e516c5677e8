package cn.evvitra.ad.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * 设备信息：型号、系统版本、屏幕尺寸、设备 id
 */
public class DeviceInfo {
    private String model;
    private String osVersion;
    private int screenWidth;
    private int screenHeight;
    private String deviceId;

    public static DeviceInfo create(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.screenWidth = dm.widthPixels;
        info.screenHeight = dm.heightPixels;
        info.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return info;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getDeviceId() {
        return deviceId;
    }
}

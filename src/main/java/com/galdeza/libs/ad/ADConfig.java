/*
 * Holds the process-wide app id; call init before requesting ads.
 */
package com.galdeza.libs.ad;

public class ADConfig {

    private static String appId;

    public static void init(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

}

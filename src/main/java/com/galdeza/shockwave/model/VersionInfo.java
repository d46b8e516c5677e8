/*
 * Holds the reply to an update check: read-only getters expose the offered versionCode,
 * versionName, updateTip, updateContent and channelApk. It extends ErrorMessage, so the same
 * object also carries whatever that base class holds.
 */
package com.galdeza.shockwave.model;

/**
 * Latest app version offered by the server.
 */
public class VersionInfo extends ErrorMessage {
    private int versionCode;
    private String versionName;
    private String updateTip;
    private String updateContent;
    private String channelApk;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateTip() {
        return updateTip;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getChannelApk() {
        return channelApk;
    }
}

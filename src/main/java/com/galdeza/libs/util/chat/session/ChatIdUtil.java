/*
 * Builds chat user ids and converts them between the plain form the app uses and the prefixed form
 * used with the IM SDK. A device guest id is made once from a fixed marker plus the phone's device
 * id and cached in deviceUserPrefix. addAppId and stripAppId add and remove a prefix taken from
 * Config.getAppId(), treating ids that carry the marker differently from other ids. The two check
 * methods compare TencentImClient's login id with CurrentUser's stored id and the guest id, and
 * getTimMessage pulls the SDK message out of a wrapped message by reflection.
 */
package com.galdeza.libs.util.chat.session;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.chat.model.CNBaseMessage;
import com.galdeza.libs.util.chat.model.CNUserInfo;
import com.tencent.imsdk.TIMMessage;

import java.lang.reflect.Method;

public class ChatIdUtil {
    /**
     * Cached guest id. It is empty until getDeviceUserId first runs; after that it always holds at
     * least the marker, so the device lookup is not repeated.
     */
    private static String deviceUserPrefix = "";

    /**
     * Each call gives the same guest id but a new name: a fixed prefix plus the current epoch
     * milliseconds. The icon URL is empty.
     */
    public static CNUserInfo createGuestUser() {
        String userId = getDeviceUserId();
        String userName = "游客" + System.currentTimeMillis();
        String userIcon = "";
        CNUserInfo user = new CNUserInfo(userId, userName, userIcon);
        return user;
    }

    public static String getDeviceUserId() {
        if (TextUtils.isEmpty(deviceUserPrefix)) {
            TelephonyManager telephonyManager = (TelephonyManager) Config.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            // Without phone-state permission getDeviceId throws SecurityException. The exception
            // is caught and the id becomes the bare marker, and that value is cached too, so later
            // calls don't retry even if permission is granted.
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
            }
            deviceUserPrefix = "GaldeZaYK_".concat(deviceId == null ? "" : deviceId);
        }

        return deviceUserPrefix;
    }

    public static boolean isCurrentLoginUser() {
        boolean result = false;
        String loginId = TencentImClient.getLoginUserId();
        String userId = CurrentUser.getCurrentUser().getUserId();
        // True only when the IM login id is set, differs from CurrentUser's stored id, and equals
        // the guest id once its app id is stripped. CurrentUser must be set, since getUserId is
        // called on it.
        if (!TextUtils.isEmpty(loginId) && !loginId.equals(userId) && stripAppId(loginId).equals(getDeviceUserId())) {
            result = true;
        }

        return result;
    }

    /**
     *  去掉 appid
     */
    public static String stripAppId(String userId) {
        // Returns an empty string when either userId or the configured app id is empty.
        String realUserId = "";
        if (!TextUtils.isEmpty(userId)) {
            String appId = Config.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                String clientId;
                if (userId.contains("GaldeZaYK_")) {
                    // For a guest id the whole app id plus "_" is removed. For example, app id
                    // "A_B" turns "A_B_GaldeZaYK_1" into "GaldeZaYK_1".
                    clientId = appId + "_";
                    if (userId.startsWith(clientId)) {
                        realUserId = userId.replace(clientId, "");
                    } else {
                        realUserId = userId;
                    }
                } else {
                    clientId = "";
                    // For other ids only the part of the app id before its first "_" is removed.
                    // For example, app id "A_B" turns "A_u1" into "u1". An app id without "_"
                    // leaves the id unchanged.
                    if (appId.contains("_")) {
                        clientId = appId.substring(0, appId.indexOf("_"));
                    }

                    if (!TextUtils.isEmpty(clientId) && userId.startsWith(clientId + "_")) {
                        realUserId = userId.replace(clientId + "_", "");
                    } else {
                        realUserId = userId;
                    }
                }
            }
        }

        return realUserId;
    }

    /**
     * 添加 appid
     */
    public static String addAppId(String userId) {
        // Mirrors stripAppId. Empty input or an empty app id gives an empty string.
        String realUserId = "";
        if (!TextUtils.isEmpty(userId)) {
            String appId = Config.getAppId();
            if (!TextUtils.isEmpty(appId)) {
                // For example, with app id "A_B", "GaldeZaYK_1" becomes "A_B_GaldeZaYK_1" and "u1"
                // becomes "A_u1", and stripAppId turns both back.
                if (userId.startsWith("GaldeZaYK_")) {
                    realUserId = appId + "_" + userId;
                } else {
                    String clientId = "";
                    if (appId.contains("_")) {
                        clientId = appId.substring(0, appId.indexOf("_"));
                    }

                    if (!TextUtils.isEmpty(clientId)) {
                        realUserId = clientId + "_" + userId;
                    } else {
                        realUserId = userId;
                    }
                }
            }
        }

        return realUserId;
    }

    public static boolean isLoginUserSelf() {
        boolean result = false;
        String loginUserId = TencentImClient.getLoginUserId();
        // Compares against the full stored id, which setCurrentUser has already passed through
        // addAppId.
        if (!TextUtils.isEmpty(loginUserId) && loginUserId.equals(CurrentUser.getCurrentUser().getUserId())) {
            result = true;
        }

        return result;
    }

    /**
     * Calls the message's getTimMessage method reflectively; returns null when the method is
     * missing or the call fails.
     */
    public static TIMMessage getTimMessage(CNBaseMessage message) {
        if (message != null) {
            Class<?> tClass = message.getClass();

            try {
                Method method = tClass.getMethod("getTimMessage");
                // If the method returns something that isn't a TIMMessage, the ClassCastException
                // is caught below and the result is null.
                return (TIMMessage) method.invoke(message);
            } catch (Exception e) {
            }
        }

        return null;
    }
}

/*
 * Builds encrypted tokens for user, value and push requests. Each method joins its arguments into
 * an ampersand-separated key=value string that starts with platformParam and contains
 * AppConstants.packageKey. It then returns DesCipher.encrypt of that string under the named key.
 */
package com.galdeza.shockwave.util;

import com.galdeza.shockwave.AppConstants;

public class ApiSignUtil {
    private static final String platformParam = String.format("plat=%s", "a");


    public static String signUserRequest(String email, String uid) {
        String body = String.format("%s&uid=%s&email=%s&ts=%s&uuid=%s", platformParam, uid, email, System.currentTimeMillis(), AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "USER_SIGN_KEY");
        return token;
    }

    public static String signValueRequest(String type, String uid, String value) {
        String body = String.format("%s&ts=%s&type=%s&uid=%s&value=%s&uuid=%s", platformParam, System.currentTimeMillis(), type, uid, value, AppConstants.packageKey);
        String token = DesCipher.encrypt(body, "USER_SIGN_KEY");
        return token;
    }

    public static String signPushRequest(String value) {
        // This body has no timestamp, so it depends only on value, and type is always 1.
        String body = String.format("%s&uuid=%s&pushId=%s&type=%s", platformParam, AppConstants.packageKey, value ,"1");
        String token = DesCipher.encrypt(body, "API_SIGN_KEY");
        return token;
    }
}

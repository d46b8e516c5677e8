/*
 * Static facade over one lazily created IUserService. Each method forwards its arguments in the
 * same position to the service, whose callback delivers the result.
 */
package com.galdeza.libs.user;

import com.galdeza.libs.util.data.network.Callback;

import java.io.File;

/**
 * Entry of the user SDK: login, register, SMS codes, third-party login, profile and face upload.
 */
public class UserUtil {
    private static IUserService service;

    /**
     * Synchronized lazy creation makes concurrent first calls share a single service instance.
     */
    private static synchronized IUserService getService() {
        if (service == null) {
            service = UserServiceImpl.create();
        }
        return service;
    }

    /**
     * @param type 0：注册 1：登录 2：验证
     */
    public static void sendMessage(int type, String mobile, Callback callback) {
        getService().sendMessage(type, mobile, callback);
    }

    public static void register(String mobile, String password, String code, String invitationCode, String channel, Callback callback) {
        // Arguments are forwarded by position to IUserService.register(mobile, password, name,
        // code, type).
        getService().register(mobile, password, code, invitationCode, channel, callback);
    }

    public static void login(String mobile, String password, String channel, Callback callback) {
        getService().login(mobile, password, channel, callback);
    }

    public static void quickLogin(String mobile, String code, String channel, Callback callback) {
        getService().quickLogin(mobile, code, channel, callback);
    }

    public static void thirdPartyLogin(int plat, String thirdPartyId, String nickName, String gender, String location, String faceUrl, String channel, Callback callback) {
        // Arguments are forwarded by position to IUserService.thirdPartyLogin, whose parameters
        // are channel, channelAccount, accessToken, expiresIn, nickname, avatar and extname.
        getService().thirdPartyLogin(plat, thirdPartyId, nickName, gender, location, faceUrl, channel, callback);
    }

    public static void modifyUserInfo(String uid, String key, String value, Callback callback) {
        getService().modifyUserInfo(uid, key, value, callback);
    }

    public static void uploadFace(String uid, String appSecret, File face, Callback callback) {
        getService().uploadFace(uid, appSecret, face, callback);
    }
}

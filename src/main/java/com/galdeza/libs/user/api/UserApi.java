/*
 * Wraps each user-account endpoint of one HTTP API as a static method: each method copies its
 * arguments into a fresh string map under fixed key names and hands the map, the endpoint URL and
 * the caller's callback to HttpUtils.doPostAsyn, except the avatar upload, which builds a
 * multipart request through OkHttpUtils. The class holds no mutable state and every method returns
 * void, so results reach the caller only through the callback. All methods except
 * updateUserFaceById add appId from Config.getAppId(). The callback's type argument differs by
 * endpoint: UserData, ErrorMessage, TokenEntity or MoreUserData.
 */
package com.galdeza.libs.user.api;

import com.galdeza.libs.user.model.ErrorMessage;
import com.galdeza.libs.user.model.MoreUserData;
import com.galdeza.libs.user.model.TokenEntity;
import com.galdeza.libs.user.model.UserData;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.OkHttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserApi {
    /**
     * Resolved once when the class is initialised: Config.debug picks the test or production root
     * and ServerSetting.map receives it, so changing Config.debug afterwards moves none of the
     * URLs below.
     */
    private static final String baseUrl = com.galdeza.libs.util.ServerSetting.map(Config.debug?"http://test.open.service.example/openapi/api2":"https://api.service.example/open/api2");

    /**
     * Every endpoint URL is baseUrl plus a fixed path, built at class initialisation, so all
     * requests share the root chosen above.
     */
    private static final String loginIn3rdUrl = baseUrl + "/user/loginIn3rd";
    private static final String sendVerifyCodeUrl = baseUrl + "/user/sendVerifyCode";
    private static final String loginInQuicklyUrl = baseUrl + "/user/loginInQuickly";
    private static final String sendVerifyCodeForUnRegisteredUrl = baseUrl + "/user/sendVerifyCodeForUnRegistered";
    private static final String registerUrl = baseUrl + "/user/register";
    private static final String loginInUrl = baseUrl + "/user/loginIn";
    private static final String sendVerifyCodeForRegisteredUrl = baseUrl + "/user/sendVerifyCodeForRegistered";
    private static final String updateUserExtInfoUrl = baseUrl + "/user/updateUserExtInfo";
    private static final String updateMobileByIdUrl = baseUrl + "/user/updateMobileById";
    private static final String updatePwdByMobileUrl = baseUrl + "/user/updatePwdByMobile";
    private static final String updateUserFaceByIdUrl = baseUrl + "/user/updateUserFaceById";
    private static final String readUserByIdUrl = baseUrl + "/user/readUserById";
    private static final String updateUserByIdUrl = baseUrl + "/user/updateUserById";
    private static final String userReportUrl = baseUrl + "/user/userReport";
    private static final String bind3rdUrl = baseUrl + "/user/bind3rd";
    private static final String tokenUrl = baseUrl + "/token";//获取token
    private static final String readUsersById4serverUrl = baseUrl + "/user/readUsersById4server";
    private static final String updatePwdByEmailUrl = baseUrl + "/user/updatePwdByEmail";
    private static final String checkVerifyCodeForUnRegisteredUrl = baseUrl + "/user/checkVerifyCodeForUnRegistered";
    private static final String updatePwdUrl = baseUrl + "/user/updatePwd";
    private static final String loginIn3rdHasMobileUrl = baseUrl + "/user/loginIn3rdHasMobile";
    private static final String loginIn3rdAndBindMobileUrl = baseUrl + "/user/loginIn3rdAndBindMobile";
    private static final String checkVerifyCodeUrl = baseUrl + "/user/checkVerifyCode";

    /**
     * Sends the third-party identity and profile fields; thirdPartyPlat is the one int argument
     * and is turned into text, so 3 goes out as "3". A null String argument is stored as a null
     * value, since HashMap accepts them.
     */
    public static void loginIn3rd(int thirdPartyPlat, String thirdPartyId, String nickName, String gender, String location, String faceUrl, String uuid, String frmId, String clientPlat, GenericsCallback<UserData> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("thirdPartyPlat", String.valueOf(thirdPartyPlat));
        params.put("thirdPartyId", thirdPartyId);
        params.put("nickName", nickName);
        params.put("gender", gender);
        params.put("location", location);
        params.put("faceUrl", faceUrl);
        params.put("uuid", uuid);
        params.put("frmId", frmId);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(loginIn3rdUrl, params, responseCallback);
    }

    /**
     * Only the mobile number and client platform go with appId; the callback is declared for
     * ErrorMessage rather than UserData.
     */
    public static void sendVerifyCode(String mobile, String clientPlat, GenericsCallback<ErrorMessage> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("mobile", mobile);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(sendVerifyCodeUrl, params, responseCallback);
    }

    /**
     * Log-in by user name and verification code in place of a password; uuid, frmId and clientPlat
     * are passed through unchanged as in the other log-in methods.
     */
    public static void loginInQuickly(String userName, String verificationCode, String uuid, String frmId, String clientPlat, GenericsCallback<UserData> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("userName", userName);
        params.put("verificationCode", verificationCode);
        params.put("uuid", uuid);
        params.put("frmId", frmId);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(loginInQuicklyUrl, params, responseCallback);
    }

    /**
     * Same three-key map as sendVerifyCode and sendVerifyCodeForRegistered; only the endpoint path
     * differs among these three.
     */
    public static void sendVerifyCodeForUnRegistered(String mobile, String clientPlat, GenericsCallback<ErrorMessage> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("mobile", mobile);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(sendVerifyCodeForUnRegisteredUrl, params, responseCallback);
    }

    /**
     * Sends the password and the verification code in one call; invitationCode is put into the map
     * whether or not the caller supplies one.
     */
    public static void register(String userName, String pwd, String verificationCode, String invitationCode, String uuid, String frmId, String clientPlat, GenericsCallback<UserData> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("userName", userName);
        params.put("pwd", pwd);
        params.put("verificationCode", verificationCode);
        params.put("invitationCode", invitationCode);
        params.put("uuid", uuid);
        params.put("frmId", frmId);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(registerUrl, params, responseCallback);
    }

    /**
     * Password log-in; pwd goes into the map exactly as given, with nothing in this method
     * transforming it before HttpUtils.doPostAsyn.
     */
    public static void loginIn(String userName, String pwd, String uuid, String frmId, String clientPlat, GenericsCallback<UserData> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("userName", userName);
        params.put("pwd", pwd);
        params.put("uuid", uuid);
        params.put("frmId", frmId);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(loginInUrl, params, responseCallback);
    }

    public static void sendVerifyCodeForRegistered(String mobile, String clientPlat, GenericsCallback<ErrorMessage> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("mobile", mobile);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(sendVerifyCodeForRegisteredUrl, params, responseCallback);
    }

    /**
     * First of the calls that also send a token; extInfo is a single string, so any structure
     * inside it has to be serialised by the caller beforehand.
     */
    public static void updateUserExtInfo(String uid, String extInfo, String token, String clientPlat, GenericsCallback<ErrorMessage> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("uid", uid);
        params.put("extInfo", extInfo);
        params.put("token", token);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(updateUserExtInfoUrl, params, responseCallback);
    }

    /**
     * Needs the user id, the new mobile, a verification code and the token together; the order of
     * the put calls does not matter because HashMap keeps no order.
     */
    public static void updateMobileById(String uid, String mobile, String verificationCode, String clientPlat, String token, GenericsCallback<ErrorMessage> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("uid", uid);
        params.put("mobile", mobile);
        params.put("verificationCode", verificationCode);
        params.put("clientPlat", clientPlat);
        params.put("token", token);
        HttpUtils.doPostAsyn(updateMobileByIdUrl, params, responseCallback);
    }

    /**
     * Sends no uid or token: the mobile number and its verification code are the only identifying
     * fields in this password change.
     */
    public static void updatePwdByMobile(String mobile, String verificationCode, String newPwd, String clientPlat, GenericsCallback<ErrorMessage> responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("mobile", mobile);
        params.put("verificationCode", verificationCode);
        params.put("newPwd", newPwd);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(updatePwdByMobileUrl, params, responseCallback);
    }

    /**
     * Unlike the other methods, builds the request itself through OkHttpUtils.post() as a
     * multipart form with the image under field face and the file's own name, sends access_token
     * next to token, and adds no appId. A null file throws NullPointerException at file.getName()
     * before any request is built.
     */
    public static void updateUserFaceById(String uid, File file, String clientPlat, String token, String access_token, GenericsCallback<TokenEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("clientPlat", clientPlat);
        params.put("token", token);
        params.put("access_token", access_token);
        OkHttpUtils.post()
                .url(updateUserFaceByIdUrl)
                .params(params)
                .addFile("face", file.getName(), file)
                .build()
                .execute(callback);
    }

    /**
     * uid and srcUid are sent as separate keys; the callback here is typed to UserData like the
     * log-in methods.
     */
    public static void readUserById(String uid, String srcUid, String clientPlat, String token, GenericsCallback<UserData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("uid", uid);
        params.put("srcUid", srcUid);
        params.put("clientPlat", clientPlat);
        params.put("token", token);
        HttpUtils.doPostAsyn(readUserByIdUrl, params, callback);
    }

    /**
     * One generic update: the field is named by type and its new content by value, both strings,
     * so each call carries exactly one type/value pair.
     */
    public static void updateUserById(String uid, String type, String value, String clientPlat, String token, GenericsCallback<ErrorMessage> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("uid", uid);
        params.put("type", type);
        params.put("value", value);
        params.put("clientPlat", clientPlat);
        params.put("token", token);
        HttpUtils.doPostAsyn(updateUserByIdUrl, params, callback);
    }

    /**
     * Carries id and msg with appId and clientPlat; no token is put into this map.
     */
    public static void userReport(String id, String msg, String clientPlat, GenericsCallback<ErrorMessage> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("id", id);
        params.put("msg", msg);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(userReportUrl, params, callback);
    }

    /**
     * Links a third-party account to uid; like loginIn3rd it converts thirdPartyPlat with
     * String.valueOf, and it additionally sends the token.
     */
    public static void bind3rd(String uid, int thirdPartyPlat, String thirdPartyId, String token, String clientPlat, GenericsCallback<ErrorMessage> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("uid", uid);
        params.put("thirdPartyPlat", String.valueOf(thirdPartyPlat));
        params.put("thirdPartyId", thirdPartyId);
        params.put("token", token);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(bind3rdUrl, params, callback);
    }

    /**
     * The only map here holding just two keys, appId and secret, with no clientPlat; the reply
     * callback is typed to TokenEntity.
     */
    public static void requestToken(String secret, GenericsCallback<TokenEntity> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("secret", secret);
        HttpUtils.doPostAsyn(tokenUrl, params, callback);
    }

    /**
     * srcUids is passed as one string, so any list of ids arrives already joined by the caller;
     * the reply is typed to MoreUserData.
     */
    public static void readUsersById4server(String uid, String srcUids, String clientPlat, String token, GenericsCallback<MoreUserData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("uid", uid);
        params.put("srcUids", srcUids);
        params.put("clientPlat", clientPlat);
        params.put("token", token);
        HttpUtils.doPostAsyn(readUsersById4serverUrl, params, callback);
    }

    /**
     * Resets by email with only the address and new password; unlike updatePwdByMobile, no
     * verification code is sent.
     */
    public static void updatePwdByEmail(String email, String newPwd, String clientPlat, GenericsCallback<ErrorMessage> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("email", email);
        params.put("newPwd", newPwd);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(updatePwdByEmailUrl, params, callback);
    }

    /**
     * Posts mobile and verificationCode to the unregistered-number check path; no token or uid is
     * sent.
     */
    public static void checkVerifyCodeForUnRegistered(String mobile, String verificationCode, String clientPlat, GenericsCallback<ErrorMessage> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("mobile", mobile);
        params.put("verificationCode", verificationCode);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(checkVerifyCodeForUnRegisteredUrl, params, callback);
    }

    /**
     * Sends the current pwd and newPwd together with uid and token, so both passwords travel in
     * the same map.
     */
    public static void updatePwd(String uid, String pwd, String newPwd, String clientPlat, String token, GenericsCallback<ErrorMessage> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("uid", uid);
        params.put("pwd", pwd);
        params.put("newPwd", newPwd);
        params.put("clientPlat", clientPlat);
        params.put("token", token);
        HttpUtils.doPostAsyn(updatePwdUrl, params, callback);
    }

    /**
     * Sends only the third-party identity without the profile fields that loginIn3rd carries.
     */
    public static void loginIn3rdHasMobile(int thirdPartyPlat, String thirdPartyId, String uuid, String frmId, String clientPlat, GenericsCallback<UserData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("thirdPartyPlat", String.valueOf(thirdPartyPlat));
        params.put("thirdPartyId", thirdPartyId);
        params.put("uuid", uuid);
        params.put("frmId", frmId);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(loginIn3rdHasMobileUrl, params, callback);
    }

    /**
     * Largest map here, thirteen keys: the ten loginIn3rd keys plus mobile, verificationCode and
     * the password argument under key pawd.
     */
    public static void loginIn3rdAndBindMobile(int thirdPartyPlat, String thirdPartyId, String nickName, String gender, String location, String faceUrl, String uuid, String frmId, String mobile, String verificationCode, String pawd, String clientPlat, GenericsCallback<UserData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("thirdPartyPlat", String.valueOf(thirdPartyPlat));
        params.put("thirdPartyId", thirdPartyId);
        params.put("nickName", nickName);
        params.put("gender", gender);
        params.put("location", location);
        params.put("faceUrl", faceUrl);
        params.put("uuid", uuid);
        params.put("frmId", frmId);
        params.put("mobile", mobile);
        params.put("verificationCode", verificationCode);
        params.put("pawd", pawd);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(loginIn3rdAndBindMobileUrl, params, callback);
    }

    /**
     * Key set identical to checkVerifyCodeForUnRegistered, so switching between the two changes
     * only the URL.
     */
    public static void checkVerifyCode(String mobile, String verificationCode, String clientPlat, GenericsCallback<ErrorMessage> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        params.put("mobile", mobile);
        params.put("verificationCode", verificationCode);
        params.put("clientPlat", clientPlat);
        HttpUtils.doPostAsyn(checkVerifyCodeUrl, params, callback);
    }


}

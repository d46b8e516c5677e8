/*
 * Contract for the user SDK's network operations: SMS codes, registration, password and quick
 * login, third-party login, profile queries and edits, password changes, feedback and avatar
 * upload. Every method is asynchronous and reports through the given Callback.
 */
package com.galdeza.libs.user;

import com.galdeza.libs.util.data.network.Callback;

import java.io.File;

/**
 * User SDK operations; each result reaches the callback as onState(code, message, data).
 */
public interface IUserService {
    /**
     * type chooses the purpose of the SMS code; UserUtil documents 0 as register, 1 as login and 2
     * as verify.
     */
    void sendMessage(int type, String mobile, Callback aCallback);
    void checkVerifyCodeBeforeRegistered(String mobile, String code, Callback aCallback);
    void checkVerifyCodeBeforeQuickLogin(String mobile, String code, Callback aCallback);
    void quickLogin(String mobile, String code, String name, Callback aCallback);
    /**
     * Arguments are positional: mobile, password, name, code, type.
     */
    void register(String mobile, String password, String name, String code, String type, Callback aCallback);
    void login(String mobile, String password, String name, Callback aCallback);
    void updateUserExtInfo(String uid, String extJson, Callback aCallback);
    void queryUserInfo(String uid, String ext, Callback aCallback);
    void queryMoreUserInfo(String uid, String extJson, Callback aCallback);
    void modifyUserInfo(String uid, String key, String newVal, Callback aCallback);
    void modifyPwdWithOldPwd(String uid, String oldPwd, String pwd, Callback aCallback);
    void feedback(String uid, String message, Callback aCallback);
    void bindThird(String uid, int channel, String accountId, Callback aCallback);
    void modifyPwdWithMob(String mobile, String code, String password, Callback aCallback);
    /**
     * Uploads aProfile as the avatar of aUid, authorised by aToken.
     */
    void uploadFace(String aUid, String aToken, File aProfile, Callback aCallback);
    void thirdPartyLoginWithMobile(int channel, String channelAccount, String extname, Callback callback);
    void thirdPartyLogin(int channel, String channelAccount, String accessToken, String expiresIn, String nickname, String avatar, String extname, Callback callback);
    /**
     * Variant of third-party login that also binds a mobile number verified by vcode.
     */
    void thirdPartyLoginMustMobile(int channel, String channelAccount, String accessToken, String expiresIn, String nickname, String avatar, String extname, String mobile, String vcode, String type, Callback aCallback);
    void updateMobile(String uid, String mobile, String vcode, Callback callback);
    void modifyPwdWithEmail(String email, String type, Callback aCallback);
}

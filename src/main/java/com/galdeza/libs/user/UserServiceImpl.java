/*
 * Wraps the user-account web API for an Android client: each public method forwards its arguments
 * to a UserApi call and gets the reply through a ResponseCallback built on the caller's Callback,
 * whose overridden onSuccess only logs and, for logins and registration, stores the returned data.
 * Logins save the server's user data in shared preferences under the uid, as Java-serialized bytes
 * turned into URL-encoded text. Later calls that take a uid read that record back to attach its
 * token, so a uid with no saved record sends an empty token. Avatar upload is two chained
 * requests: a token request, then a compressed-image upload whose returned face URL is kept in a
 * static field.
 */
package com.galdeza.libs.user;

import android.content.Context;
import android.util.Log;

import com.galdeza.libs.user.api.ResponseCallback;
import com.galdeza.libs.user.api.UserApi;
import com.galdeza.libs.user.model.DataEntity;
import com.galdeza.libs.user.model.ErrorMessage;
import com.galdeza.libs.user.model.MoreUserData;
import com.galdeza.libs.user.model.TokenEntity;
import com.galdeza.libs.user.model.UserData;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.SharedPreferencesHelper;
import com.galdeza.libs.util.UUIDUtils;
import com.galdeza.libs.util.data.network.Callback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UserServiceImpl implements IUserService {

    /**
     * Builds the instance from the context held by Config; since the constructor is private, this
     * is how other classes obtain one.
     */
    protected static UserServiceImpl create() {
        Context context = Config.getContext();
        return new UserServiceImpl(context);
    }

    private Context context;
    /**
     * Preferences store shared by saveUserData and loadEntity; each key is a uid and each value
     * one serialized user record.
     */
    private SharedPreferencesHelper prefs;

    private UserServiceImpl(Context context) {
        this.context = context;
        prefs = SharedPreferencesHelper.getInstance(context);
    }

    /**
     * 发送验证码
     *
     * @param type      0：注册 1：登录 2：验证
     * @param mobile    手机号
     * @param aCallback 回调函数
     */
    @Override
    public void sendMessage(int type, String mobile, Callback aCallback) {
        // Maps the type code to a request: 0 sends the register code, 1 the login code and 2 the
        // reset code.
        switch (type) {
            case 0:
                sendRegisterCode(mobile, aCallback);
                break;
            case 1:
                sendLoginCode(mobile, aCallback);
                break;
            case 2:
                sendResetCode(mobile, aCallback);
                break;
            // Any other type code sends nothing, and this method never touches the callback.
            default:
                break;
        }
    }

    /**
     * 手机号注册发送验证码
     */
    private void sendRegisterCode(String mobile, Callback aCallback) {
        UserApi.sendVerifyCode(mobile, "", new ResponseCallback<ErrorMessage>(aCallback) {

            @Override
            public void onSuccess(ErrorMessage aErrorMessage) {
                logSuccess();
            }
        });
    }

    @Override
    public void checkVerifyCodeBeforeRegistered(String mobile, String code, Callback aCallback) {
        UserApi.checkVerifyCodeForUnRegistered(mobile, code, "", new ResponseCallback<ErrorMessage>(aCallback) {
            @Override
            public void onSuccess(ErrorMessage aErrorMessage) {
                logSuccess();
            }
        });
    }

    @Override
    public void checkVerifyCodeBeforeQuickLogin(String mobile, String code, Callback aCallback) {
        UserApi.checkVerifyCode(mobile, code, "", new ResponseCallback<ErrorMessage>(aCallback) {
            @Override
            public void onSuccess(ErrorMessage errorMessage) {
                logSuccess();
            }
        });
    }

    @Override
    public void quickLogin(String mobile, String code, String name, Callback aCallback) {
        // The device identifier from UUIDUtils goes along with the login, as it does with register
        // and every third-party login below.
        UserApi.loginInQuickly(
                mobile,
                code,
                UUIDUtils.getUUID(context),
                name,
                "",
                new ResponseCallback<UserData>(aCallback) {
                    @Override
                    public void onSuccess(UserData userData) {
                        // Saving under the uid from the reply is what lets later uid-based calls
                        // find a token through loadToken.
                        saveUserData(userData.getData().getUid(), userData);
                        logSuccess();
                    }
                }
        );
    }

    /**
     * 登录时发送验证码
     */
    private void sendLoginCode(String mobile, Callback aCallback) {

        UserApi.sendVerifyCodeForUnRegistered(mobile, "", new ResponseCallback<ErrorMessage>(aCallback) {

            @Override
            public void onSuccess(ErrorMessage aErrorMessage) {
                logSuccess();
            }
        });
    }

    @Override
    public void register(String mobile, String password, String name, String code, String type, Callback aCallback) {
        UserApi.register(mobile, password, name, code, UUIDUtils.getUUID(context), type, "",
                new ResponseCallback<UserData>(aCallback) {

                    @Override
                    public void onSuccess(UserData aUserData) {
                        saveUserData(aUserData.getData().getUid(), aUserData);
                        logSuccess();
                    }
                });
    }

    /**
     * 使用手机号登录
     */
    @Override
    public void login(String mobile, String password, String name, Callback aCallback) {
        UserApi.loginIn(mobile, password, UUIDUtils.getUUID(context), name, "",
                new ResponseCallback<UserData>(aCallback) {
                    @Override
                    public void onSuccess(UserData userData) {
                        saveUserData(userData.getData().getUid(), userData);
                        logSuccess();
                    }
                });
    }

    /**
     * 发送重置密码的验证码
     */
    private void sendResetCode(String mobile, Callback aCallback) {
        UserApi.sendVerifyCodeForRegistered(mobile, "", new ResponseCallback<ErrorMessage>(aCallback) {

            @Override
            public void onSuccess(ErrorMessage aErrorMessage) {
                logSuccess();
            }
        });
    }

    /**
     * 更新用户的扩展信息
     *
     * @param uid       用户的id
     * @param extJson   扩展信息的json字符串
     */
    @Override
    public void updateUserExtInfo(String uid, String extJson, Callback aCallback) {
        // The token comes from the record saved at login; with no record for this uid the request
        // carries an empty token.
        UserApi.updateUserExtInfo(uid, extJson, loadToken(uid), "", new ResponseCallback<ErrorMessage>(aCallback) {
            @Override
            public void onSuccess(ErrorMessage errorMessage) {
                logSuccess();
            }
        });
    }

    @Override
    public void queryUserInfo(String uid, String ext, Callback aCallback) {
        UserApi.readUserById(uid, ext, "", loadToken(uid), new ResponseCallback<UserData>(aCallback) {
            @Override
            public void onSuccess(UserData userData) {
                // The returned user data is neither stored nor changed here, so the saved record
                // keeps the values from the last login.
                logSuccess();
            }
        });
    }

    @Override
    public void queryMoreUserInfo(String uid, String extJson, Callback aCallback) {
        UserApi.readUsersById4server(uid, extJson, "", loadToken(uid), new ResponseCallback<MoreUserData>(aCallback) {
            @Override
            public void onSuccess(MoreUserData moreUserData) {
                logSuccess();
            }
        });
    }

    @Override
    public void modifyUserInfo(String uid, String key, String newVal, Callback aCallback) {
        UserApi.updateUserById(uid, key, newVal, "", loadToken(uid), new ResponseCallback<ErrorMessage>(aCallback) {
            @Override
            public void onSuccess(ErrorMessage errorMessage) {
                logSuccess();
            }
        });
    }

    @Override
    public void modifyPwdWithOldPwd(String uid, String oldPwd, String pwd, Callback aCallback) {
        UserApi.updatePwd(uid, oldPwd, pwd, "", loadToken(uid), new ResponseCallback<ErrorMessage>(aCallback) {
            @Override
            public void onSuccess(ErrorMessage errorMessage) {
                logSuccess();
            }
        });
    }

    @Override
    public void feedback(String uid, String message, Callback aCallback) {
        UserApi.userReport(uid, message, "", new ResponseCallback<ErrorMessage>(aCallback) {
            @Override
            public void onSuccess(ErrorMessage errorMessage) {
                logSuccess();
            }
        });
    }

    @Override
    public void bindThird(String uid, int channel, String accountId, Callback aCallback) {
        UserApi.bind3rd(uid, channel, accountId, loadToken(uid), "", new ResponseCallback<ErrorMessage>(aCallback) {
            @Override
            public void onSuccess(ErrorMessage errorMessage) {
                logSuccess();
            }
        });
    }

    /**
     * 用手机号码重设密码
     *
     * @param mobile   手机号码
     * @param code     验证码
     * @param password 想要重设的密码
     */
    @Override
    public void modifyPwdWithMob(String mobile, String code, String password, Callback aCallback) {
        UserApi.updatePwdByMobile(mobile, code, password, "", new ResponseCallback<ErrorMessage>(aCallback) {
            @Override
            public void onSuccess(ErrorMessage errorMessage) {
                logSuccess();
            }
        });
    }

    /**
     * 压缩并且设置用户的头像
     */
    private void uploadCompressedFace(String aUid, File aProfile, String aFileName, Callback aCallback) {
        // The compressed copy is written next to the source, at the source path with
        // "compressPic.png" appended.
        String compressedProfilePath = PictureUtil.compressToFile(aProfile.getPath(), aProfile.getPath().concat("compressPic.png"), 30);
        File compressedProfile = new File(compressedProfilePath);
        // The fallback tests only that the output file exists, so a file left by an earlier
        // compression at the same path would also be used.
        if (!compressedProfile.exists()) { //压缩失败，就直接使用原文件
            compressedProfile = aProfile;
        }
        UserApi.updateUserFaceById(aUid, compressedProfile, "", loadToken(aUid), aFileName, new ResponseCallback<TokenEntity>(aCallback) {
            @Override
            public void onSuccess(TokenEntity aTokenEntity) {
                // Kept in a static field, so the value is shared by every instance and stays until
                // the next successful upload replaces it.
                pendingFaceUrl = aTokenEntity.getData().getFaceUrl();
                logSuccess();
            }
        });
    }

    //最近一次上传返回的头像链接
    private static String pendingFaceUrl = "";

    /**
     * 设置用户的头像
     */
    @Override
    public void uploadFace(String aUid, String aToken, File aProfile, Callback aCallback) {
        // The uid, an empty string, the saved token and the file ride along as extra callback
        // arguments, so the second request can be built once the token reply arrives.
        UserApi.requestToken(aToken,
                new ResponseCallback<TokenEntity>(aCallback, aUid, "", loadToken(aUid), aProfile) {
                    @Override
                    public void onSuccess(TokenEntity aTokenEntity) {
                        // Puts the URL stored by the most recent finished upload into this token
                        // reply, not the URL of the upload that begins on the next line.
                        aTokenEntity.getData().setFaceUrl(pendingFaceUrl);
                        // params[0] and params[3] are cast back to the uid and the File, the first
                        // and fourth extra constructor arguments; the new access token is passed
                        // in as the file-name argument of the upload.
                        uploadCompressedFace((String) params[0], (File)params[3], aTokenEntity.getTokenData().getAccess_token(), callback);
                    }
                });
    }

    @Override
    public void thirdPartyLoginWithMobile(int channel, String channelAccount, final String extname, Callback callback) {
        UserApi.loginIn3rdHasMobile(channel, channelAccount, UUIDUtils.getUUID(context), extname, "", new ResponseCallback<UserData>(callback) {
            @Override
            public void onSuccess(UserData userData) {
                saveUserData(userData.getData().getUid(), userData);
                logSuccess();
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param channel        渠道编号
     * @param channelAccount 渠道账号
     * @param accessToken    第三方access token
     * @param expiresIn      第三方过期时间
     * @param nickname       第三方昵称
     * @param avatar         第三方头像
     * @param extname        第三方扩展信息
     */
    @Override
    public void thirdPartyLogin(int channel, String channelAccount, String accessToken, String expiresIn, String nickname, String avatar, String extname, Callback callback) {
        UserApi.loginIn3rd(channel, channelAccount, accessToken, expiresIn, nickname, avatar, UUIDUtils.getUUID(context), extname, "",
                new ResponseCallback<UserData>(callback) {

                    @Override
                    public void onSuccess(UserData userData) {
                        saveUserData(userData.getData().getUid(), userData);
                        logSuccess();
                    }
                });
    }

    @Override
    public void thirdPartyLoginMustMobile(int channel, String channelAccount, String accessToken, String expiresIn, String nickname, String avatar, String extname, String mobile, String vcode, String type, final Callback aCallback) {
        UserApi.loginIn3rdAndBindMobile(channel, channelAccount, accessToken, expiresIn, nickname, avatar, UUIDUtils.getUUID(context), extname, "", mobile, vcode, type,
                new ResponseCallback<UserData>(aCallback) {
                    @Override
                    public void onSuccess(UserData userData) {
                        saveUserData(userData.getData().getUid(), userData);
                        logSuccess();
                    }
                });
    }

    @Override
    public void updateMobile(String uid, String mobile, String vcode, Callback callback) {
        UserApi.updateMobileById(uid, mobile, vcode, "", loadToken(uid), new ResponseCallback<ErrorMessage>(callback) {
            @Override
            public void onSuccess(ErrorMessage errorMessage) {
                logSuccess();
            }
        });
    }

    @Override
    public void modifyPwdWithEmail(String email, String type, Callback aCallback) {
        UserApi.updatePwdByEmail(email, type, "", new ResponseCallback<ErrorMessage>(aCallback) {
            @Override
            public void onSuccess(ErrorMessage errorMessage) {
                logSuccess();
            }
        });
    }

    /**
     * Every onSuccess in this class calls this, so a successful reply leaves a single "SUCCESS"
     * log line under the SDK tag.
     */
    private void logSuccess() {
        Log.i("GaldeZaUserSDK", "SUCCESS");
    }

    private String loadToken(String uid) {
        DataEntity dataEntity = loadEntity(uid);
        // Returns an empty string both when no record exists for the uid and when the record has a
        // null token, so callers never get null.
        return (null != dataEntity && null != dataEntity.getToken()) ? dataEntity.getToken() : "";
    }

    /**
     * Only userData.getData() is stored, which loadEntity later casts to DataEntity; the same uid
     * overwrites its earlier record.
     */
    private void saveUserData(String uid, UserData userData) {
        String str = null;
        try {
            str = serialize(userData.getData());
            prefs.setValue(uid, str);
        } catch (Exception e) {
            Log.e("GaldeZaUserSDK", "", e);
        }
    }

    private DataEntity loadEntity(String uid) {
        String dataStr = prefs.getValue(uid);
        Object obj = deserialize(dataStr);
        // A failed or empty decode gives null, which loadToken turns into an empty token.
        return null == obj ? null : (DataEntity) obj;
    }

    private String serialize(Object obj) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(obj);
        // ISO-8859-1 maps each byte 0–255 to exactly one char, so the binary stream fits in a
        // String and deserialize can rebuild the same bytes.
        String serStr = byteArrayOutputStream.toString("ISO-8859-1");
        // URL-encoding turns the control and high-range chars into printable %XX text that can be
        // stored as a preferences string.
        serStr = URLEncoder.encode(serStr, "UTF-8");
        // The String was taken before close, which is safe here because writeObject has already
        // pushed the whole object through to the byte buffer.
        objectOutputStream.close();
        byteArrayOutputStream.close();
        return serStr;
    }

    /**
     * Reverses serialize step by step: URL-decode the text, turn it back into bytes with
     * ISO-8859-1, then read one object.
     */
    private Object deserialize(String str) {
        String redStr;
        Object ret;

        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // If the stored string is null, URLDecoder.decode throws, and the catch below turns
            // that into a null result.
            redStr = URLDecoder.decode(str, "UTF-8");
            byteArrayInputStream = new ByteArrayInputStream(redStr.getBytes("ISO-8859-1"));
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            ret = objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        } finally {
            // Streams are closed in reverse order of creation, and a failure on close is only
            // printed and does not replace the result.
            try {
                if (objectInputStream != null) objectInputStream.close();
                if (byteArrayInputStream != null) byteArrayInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}

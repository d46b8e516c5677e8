/*
 * Requests platform authentication for the configured app id and reports the outcome to an
 * optional Callback as AUTH_SUCCESS or AUTH_ERROR. auth posts appId and a seconds timestamp
 * through HttpUtils.doPostAsyn, with a DataGenericsCallback that receives an AuthData response.
 * Only one request callback is kept: a new auth call or cancel cancels and drops the previous one.
 * A response with error code "0" sets the static valid flag that isValid returns.
 */
package com.galdeza.libs.util.auth;

import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.HttpUtils;
import com.galdeza.libs.util.data.network.Callback;
import com.galdeza.libs.util.data.network.DataGenericsCallback;
import okhttp3.Call;
import com.galdeza.libs.util.model.AuthData;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证工具类
 * <p>
 * 功能描述：请求认证接口，分为认证成功与认证失败
 * <p>
 */

public class AuthUtil {

    public static final int AUTH_SUCCESS = 6001;

    public static final String AUTH_SUCCESS_MESSAGE = "认证成功";

    public static final int AUTH_ERROR = -6001;

    public static final String AUTH_ERROR_MESSAGE = "认证失败";

    private static final String URL_AUTH_RELEASE = com.galdeza.libs.util.ServerSetting.map("https://api.platform.example/open/api2/platform/valid");

    private static final String URL_AUTH_DEBUG = com.galdeza.libs.util.ServerSetting.map("http://test.platform.example/openapi/api2/platform/valid");

    /**
     * Chosen once when the class initializes, so Config.debug must be set before AuthUtil is first
     * used.
     */
    private static final String URL_AUTH = Config.debug ? URL_AUTH_DEBUG : URL_AUTH_RELEASE;

    private static boolean valid;

    private static DataGenericsCallback<AuthData> mValidCallback;

    public static void auth() {
        auth(null);
    }

    public static void auth(final Callback listener) {
        // Cancels any earlier request's callback so that only the latest request's callback is
        // kept.
        if (mValidCallback != null) {
            mValidCallback.cancel();
            mValidCallback = null;
        }
        mValidCallback = new DataGenericsCallback<AuthData>(listener) {
            @Override
            public void onResponse(AuthData response, Exception e) {
                onAuthResult(response, e);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (callback != null) {
                    callback.onState(AUTH_ERROR, AUTH_ERROR_MESSAGE, null);
                }
            }

            public void onAuthResult(AuthData response, Exception e) {
                // Success requires an error code of exactly "0"; anything else, including a null
                // response, is a failure.
                if (response != null && "0".equals(response.getErrorCode())) {
                    valid = true;
                    if (callback != null) {
                        callback.onState(AUTH_SUCCESS, AUTH_SUCCESS_MESSAGE, null);
                    }
                } else {
                    if (callback != null) {
                        // Joins the server message and code, as in "bad app,1001"; with no
                        // response the fixed error message is used.
                        callback.onState(AUTH_ERROR, response != null
                                ? response.getErrorMessage() + "," + response.getErrorCode()
                                : AUTH_ERROR_MESSAGE, null);
                    }
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("appId", Config.getAppId());
        // Timestamp in whole seconds: 1234567 ms becomes "1234".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        HttpUtils.doPostAsyn(URL_AUTH, params, mValidCallback, false);
    }

    public static void cancel() {
        if (mValidCallback != null) {
            mValidCallback.cancel();
            mValidCallback = null;
        }
    }

    public static boolean isValid() {
        return valid;
    }
}

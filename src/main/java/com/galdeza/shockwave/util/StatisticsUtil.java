package com.galdeza.shockwave.util;

import android.content.Context;

import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.api.UserApi;
import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.network.callback.ResultCallback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Page-view reports and the user-profile requests of the older screens. */
public class StatisticsUtil {
    private static final String USER_API = "https://mobile.app.example/MobileApi/json";

    public static void report(Context context, String eventId, String uri) {
        ProbeReporter.reportAppProbe(context, eventId, uri);
    }

    /** Changes one user field (type: nick, mobile, contact ...). */
    public static void updateUserInfo(Context context, ResultCallback<ErrorMessage> callback, String type, String uid, String value) {
        userApi().updateUserInfo(ApiSignUtil.signValueRequest(type, uid, value), wrap(callback));
    }

    public static void bindEmail(Context context, ResultCallback<ErrorMessage> callback, String email, String uid) {
        userApi().verifyEmail(ApiSignUtil.signUserRequest(email, uid), wrap(callback));
    }

    /** Asks the server to text code to mobile. */
    public static void sendMobileCode(Context context, ResultCallback<ErrorMessage> callback, String code, String mobile, String uid) {
        userApi().updateUserInfo(ApiSignUtil.signValueRequest("mobileCode", uid, mobile + "," + code), wrap(callback));
    }

    private static UserApi userApi() {
        return ApiFactory.createService(USER_API, UserApi.class);
    }

    /** Error code "0" is success; any other answer or a failed request goes to onFailure. */
    private static Callback<ErrorMessage> wrap(final ResultCallback<ErrorMessage> callback) {
        return new Callback<ErrorMessage>() {
            @Override
            public void success(ErrorMessage result, Response response) {
                if (result != null && "0".equals(result.getErrorCode())) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result == null ? new ErrorMessage() : result);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure(new ErrorMessage("", error.getMessage()));
            }
        };
    }
}

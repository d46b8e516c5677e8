/*
 * Turns a finished request into status reports on a Callback: onResponse casts the reply to T and
 * hands it to handleResponse, which parses the server's error code, runs the subclass's onSuccess
 * on code 0 and reports the code and message through callback.onState. Transport failures go
 * through onError instead, which picks its code from the device's current connectivity.
 */
package com.galdeza.libs.user.api;

import android.util.Log;

import com.galdeza.libs.user.model.ErrorMessage;
import com.galdeza.libs.util.Config;
import com.galdeza.libs.util.NetUtil;
import com.galdeza.libs.util.data.network.Callback;
import com.galdeza.libs.util.data.network.DataGenericsCallback;
import okhttp3.Call;

public abstract class ResponseCallback<T extends ErrorMessage> extends DataGenericsCallback {

    protected Object[] params;

    @Override
    public void onResponse(Object response, Exception e) {
        handleResponse((T) response, e);
    }

    protected ResponseCallback(Callback callback) {
        super(callback);
    }

    protected ResponseCallback(Callback callback, Object... objects) {
        super(callback);
        params = objects;
    }

    /**
     * A null error also ends up as 1002, since calling getErrorCode on it throws inside the try;
     * "0" gives 0 and the success path.
     */
    private int parseErrorCode(T error) {
        int errorCode = 1002;
        try {
            errorCode = Integer.parseInt(error.getErrorCode());
        } catch (Exception e) {
            // keeps 1002 when the code is missing or not a number
        }
        return errorCode;
    }

    @Override
    public void onError(Call call, Exception e) {
        if (null != callback) {
            // Connectivity is checked when the failure arrives, so an offline device reports 1001
            // and any other failure 40005; the exception is only logged.
            if (!NetUtil.isConnectInternet(Config.getContext())) {
                callback.onState(1001, "网络连接失败", null);
            } else {
                callback.onState(40005, "其他错误", null);
            }
        }
        if (null != e) {
            Log.e("UserSDK", "", e);
        }
    }

    public void handleResponse(T error, Exception e) {
        int code = parseErrorCode(error);
        if (code == 0) {
            onSuccess(error);
            // When constructor params were given, success reaches the caller only through
            // onSuccess; otherwise onState also receives code 0 with the server's message.
            if (null == params || params.length <= 0) {
                if (null != callback) {
                    callback.onState(code, code==1002?"服务器响应结果有误":error.getErrorMessage(), error);
                }
            }
        } else {
            if (null != callback) {
                callback.onState(code, code==1002?"服务器响应结果有误":error.getErrorMessage(), error);
            }
        }
        // Runs on every path, so a missing response or message is logged as text.
        Log.d("UserSDK", null == error ? "null" : String.valueOf(error.getErrorMessage()));
    }

    public abstract void onSuccess(T result);
}

// Stands in for the bundled copy of the okhttputils helper library (com.zhy.http.okhttp), which no registry serves; hands on to okhttp 3.
package com.galdeza.libs.util.data.okhttpUtil.request;

import android.os.Handler;
import android.os.Looper;

import com.galdeza.libs.util.data.okhttpUtil.OkHttpUtils;
import com.galdeza.libs.util.data.okhttpUtil.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Sends the request; the parsed result or the error reaches the callback on the main thread. */
    public void execute(final Callback callback) {
        // Unlike okhttputils, no onBefore or onAfter hook runs and a cancelled call is not checked
        // for: only parseNetworkResponse, onResponse or onError reach the callback.
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, call, new IOException("request failed , response's code is : " + response.code()));
                        return;
                    }
                    final Object o = callback == null ? null : callback.parseNetworkResponse(response, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onResponse(o, null);
                        }
                    });
                } catch (Exception e) {
                    fail(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final Callback callback, final Call call, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(call, e);
            }
        });
    }
}

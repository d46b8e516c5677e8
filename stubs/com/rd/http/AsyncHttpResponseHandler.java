// Stand-in for the RD SDK's com.rd.http.AsyncHttpResponseHandler (RD http library, not served by any registry).
package com.rd.http;

import android.os.Handler;
import android.os.Looper;

public class AsyncHttpResponseHandler {
    private final Handler handler;

    public AsyncHttpResponseHandler() {
        this(Looper.getMainLooper());
    }

    public AsyncHttpResponseHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public void onStart() {
    }

    public void onSuccess(String content) {
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onFinish() {
    }

    /** Delivers a finished request on the handler's looper. */
    void deliver(final String body, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    onSuccess(body);
                } else {
                    onFailure(error, body);
                }
                onFinish();
            }
        });
    }
}

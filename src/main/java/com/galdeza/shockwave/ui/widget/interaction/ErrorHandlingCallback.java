/*
 * Adapts a raw Retrofit Callback into two outcomes. A response whose error code is "0" goes to
 * onSuccess; a nonzero code or a transport failure is logged and sent to onFailure.
 */
package com.galdeza.shockwave.ui.widget.interaction;

import android.util.Log;

import com.galdeza.shockwave.model.ErrorMessage;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class ErrorHandlingCallback<T extends ErrorMessage> implements Callback {
    @Override
    public void success(Object o, Response response) {
        T t = (T) o;
        handleResponse(t, response);
    }

    public void handleResponse(T t, Response response) {
        if(t.getErrorCode().equals("0")) {
            onSuccess(t);
        } else {
            Log.e("Interaction", "Load error " + t.getErrorCode() + " : " + t.getErrorMessage());
            onFailure();
        }
    }

    public abstract void onSuccess(T t);

    /**
     * Empty by default, so a subclass that doesn't override it ignores both server-reported errors
     * and network failures without any visible effect.
     */
    public void onFailure() {

    }

    @Override
    public void failure(RetrofitError error) {
        Log.e("Interaction", "Load error");
        onFailure();
    }
}

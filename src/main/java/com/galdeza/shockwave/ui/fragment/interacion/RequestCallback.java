/*
 * Retrofit 1 callback for requests that return an ErrorMessage: code "0" calls onSuccess, code 104
 * calls onShortage, any other code toasts the server's message, and a network failure toasts a
 * fixed failure message. Both hooks are empty and meant to be overridden; unlike
 * InteractionActionCallback it stores nothing and posts no event, and interactionId is held but
 * not read here.
 */
package com.galdeza.shockwave.ui.fragment.interacion;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.galdeza.shockwave.model.ErrorMessage;
import com.galdeza.shockwave.util.ToastUtil2;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RequestCallback implements Callback<ErrorMessage> {

    protected Fragment fragment;
    protected String interactionId;

    public RequestCallback(Fragment fragment, String interactionId) {
        this.fragment = fragment;
        this.interactionId = interactionId;
    }

    @Override
    public void success(ErrorMessage errorMessage, Response response) {
        onResponse(errorMessage, response);
    }

    public void onSuccess() {

    }

    public void onShortage() {

    }

    public void onResponse(ErrorMessage errorMessage, Response response) {
        // A reply that arrives after the fragment has left its activity is dropped without calling
        // any hook.
        if (null != fragment && fragment.getActivity() != null) {
            if (errorMessage.getErrorCode().equals("0")) {
                onSuccess();
            } else {
                onError(errorMessage);
            }
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (null != fragment && fragment.getActivity() != null) {
            Log.e("Interaction", "信息发送失败");
            if (fragment.getActivity() != null) {
                ToastUtil2.showToast(fragment.getActivity(), "信息发送失败");
            }
        }
    }

    public void onError(ErrorMessage errorMessage) {
        // The server message is logged for every error code, including 104.
        Log.e("Interaction", "" + errorMessage.getErrorMessage());
        if (fragment.getActivity() != null) {
            // Code 104 is left to the onShortage hook instead of a toast, so a subclass decides
            // how to show it.
            if ("104".equals(errorMessage.getErrorCode())) {
                onShortage();
            } else {
                ToastUtil2.showToast(fragment.getActivity(), "" + errorMessage.getErrorMessage());
            }
        }
    }
}

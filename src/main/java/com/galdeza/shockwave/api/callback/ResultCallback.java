/*
 * Two-method callback: onSuccess carries the server text and an untyped extra value, while
 * onFailure carries only the text.
 */
package com.galdeza.shockwave.api.callback;

/**
 * Outcome of an interaction request: success with the server's text and any returned value, or
 * the failure text.
 */
public interface ResultCallback {
    void onSuccess(String info, Object params);

    void onFailure(String info);
}

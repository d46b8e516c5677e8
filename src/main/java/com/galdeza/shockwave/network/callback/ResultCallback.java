/*
 * Both methods take the same type T, so a failure is reported as a T value, not as a separate
 * error type.
 */
package com.galdeza.shockwave.network.callback;

/** The answer of a request: onSuccess with the parsed reply, onFailure with the reply or the error. */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFailure(T result);
}

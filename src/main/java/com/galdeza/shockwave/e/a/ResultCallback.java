/*
 * Single-method callback that receives one request's result of type T.
 */
package com.galdeza.shockwave.e.a;

/**
 * Answer of one detail request.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}

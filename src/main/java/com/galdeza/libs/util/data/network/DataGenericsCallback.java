/*
 * Subclasses must check callback for null before using it, because cancel() may run before the
 * response arrives.
 */
package com.galdeza.libs.util.data.network;

import com.galdeza.libs.util.data.okhttpUtil.callback.GenericsCallback;

/**
 * Parses the response into T and keeps the caller's callback; cancel() drops it, so a late
 * response reaches no one.
 */
public abstract class DataGenericsCallback<T> extends GenericsCallback<T> {

    /**
     * Not final, because cancel() replaces it with null.
     */
    protected Callback callback;

    public DataGenericsCallback(Callback callback) {
        this.callback = callback;
    }

    public void cancel() {
        callback = null;
    }
}

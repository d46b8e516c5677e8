/*
 * Callback interface that reports whether an operation succeeded as a single boolean.
 */
package com.galdeza.shockwave.util;

public interface BooleanCallback {
    void onResult(boolean isSuccess);
}

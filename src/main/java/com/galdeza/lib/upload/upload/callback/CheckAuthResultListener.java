/*
 * Single-method listener that receives the result of an authorization check as an int.
 */
package com.galdeza.lib.upload.upload.callback;

public interface CheckAuthResultListener {
    public void onAuthResult(int result);
}

/*
 * A single-method listener that receives an authorization check result as an int.
 */
package com.galdeza.libs.upload.upload.callback;

/**
 * 鉴权结果回调
 */
public interface CheckAuthResultListener {
    void onAuthResult(int isSuccess);
}

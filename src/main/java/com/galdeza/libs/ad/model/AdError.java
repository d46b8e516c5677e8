/*
 * An immutable error code and message passed to ad listeners.
 */
package com.galdeza.libs.ad.model;

/**
 * Why no ad was shown: a code and a message.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

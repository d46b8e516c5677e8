/*
 * Read-only answer. errorCode is a string, so compare it with "0" by equals; errorMessage holds
 * the server's text.
 */
package com.galdeza.libs.util.model;

/**
 * Answer of the platform validation: "0" in errorCode means the app is valid.
 */
public class AuthData extends BaseData {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
